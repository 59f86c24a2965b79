/*
 * Plays a TV channel stream in ExoPlayer, with ads, as a Conductor-routed controller for
 * TvPlayerChannelPresenter. The channel arrives serialized in the args bundle. onCreateView reads
 * it, builds or reuses the player with an ads-aware media source factory, and then hands the
 * channel to the presenter. View callbacks fill in the rest: provideUrl sets the stream and its ad
 * tag, setTitle and setPlayerState fill the header and the favorite checkbox, showAdWebView and
 * showConnectionError push other screens, and showError shows a toast and closes. onDetach pauses
 * playback, and onDestroy releases the player and the ads loader.
 */
package mobi.quasatec.ui.tv_controller.player

import app.ui.actions.ControllerClickListener
import app.ui.callback.CallbackAdapter
import app.ui.adapters.MultiFocusListener
import app.analytics.DownloadCacheHolder
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.LinearLayoutCompat
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter
import app.profile.DeleteFavoriteCheckListener
import app.tv.player.TvPlayerEventListener
import app.tvcontroller.TvConnectionErrorFragment

class TvPlayerChannelController : BaseMvpFragment, TvPlayerChannelPresenter.TvPlayerChannelView  {

    constructor() : super()

    /**
     * Channel must be Serializable. onCreateView reads it back under the same key and casts it to
     * Channel.
     */
    constructor(tvChannel: Channel) : super(Bundle().apply {
        putSerializable("KEY_CHANNEL_BUNDLE", tvChannel)
    })

    private lateinit var playerView: PlayerView
    private lateinit var backBtn: ImageView
    lateinit var progressBar: ProgressBar
    /**
     * Kept so onCreateView can remove the old listener from the player before adding a new one.
     */
    var eventListener: Player.EventListener? = null
    lateinit var tvChannel: Channel
    /**
     * Null before the first onCreateView and after onDestroy.
     */
    var player: SimpleExoPlayer? = null
    /**
     * The last stream URL passed to provideUrl.
     */
    var currentUrl = ""
    var streamStarted = false
    var adsLoader: ImaAdsLoader? = null
    lateinit var channelToFavoriteCheckBox: AppCompatCheckBox
    lateinit var favoriteContainer: LinearLayoutCompat
    lateinit var channelToFavoriteTextView: TextView
    private lateinit var channelNameTextView: TextView

    @InjectPresenter
    lateinit var presenter: TvPlayerChannelPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // SCREEN_ORIENTATION_USER_LANDSCAPE exists from API 18 and lets the user's rotation
        // setting choose either landscape side. Older devices get the fixed landscape orientation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        tvChannel = args.getSerializable("KEY_CHANNEL_BUNDLE") as Channel

        val view = inflater.inflate(R.layout.view_tv_controller_channel_player, container, false)

        progressBar = view.findViewById(R.id.progressBar)
        playerView = view.findViewById(R.id.view_player)
        backBtn = view.findViewById(R.id.back_btn)
        channelToFavoriteCheckBox = view.findViewById(R.id.buttonChannelToFavorite)
        channelToFavoriteTextView = view.findViewById(R.id.channelToFavoriteTextView)
        favoriteContainer = view.findViewById(R.id.favoriteTvContainer)
        channelNameTextView = view.findViewById(R.id.channelTitle)

        backBtn.setOnClickListener(ControllerClickListener(this))

        val context = view.context

        val dataSourceFactory = DownloadCacheHolder.getDataSourceFactory(context = context)
        // The ads loader, with its ad event and error listeners, comes from CallbackAdapter.
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory).setAdsLoaderProvider(CallbackAdapter(this))
            .setAdViewProvider(playerView)

        // If the view is rebuilt while the player is still alive, the previous listener is removed
        // first, so events are not delivered twice.
        eventListener?.let { player?.removeListener(it) }
        eventListener = TvPlayerEventListener(this, context)

        // Reuses a player that survived view recreation. A new one is built only when player is
        // null, as on the first onCreateView or after onDestroy.
        player?.run {} ?: run {
            player = SimpleExoPlayer.Builder(context).apply {
                // Add a media source factory that can add ads to media items semi-automatically
                setMediaSourceFactory(mediaSourceFactory)
            }.build()
        }

        // playWhenReady is set before any media is given, so playback starts as soon as
        // provideUrl supplies an item.
        player?.playWhenReady = true
        playerView.player = player
        eventListener?.let { player?.addListener(it) }
        // Prepares with no media items yet. provideUrl supplies the item later.
        player?.prepare()

        // This runs after the player exists. View callbacks such as provideUrl use player?., and
        // would silently drop their work while it is null.
        presenter.setChannelInfo(channel = tvChannel)

        return view
    }

    override fun showAdWebView(adUrl: String) {
        val tvPlayerController = TvAdWebViewController(adUrl = adUrl)
        router.pushController(RouterTransaction.with(tvPlayerController))
    }

    /**
     * Opens the TV connection error screen over the player, as a player error does when offline.
     */
    override fun showConnectionError() {
        // Setting targetController lets the error screen reach this controller.
        router.pushController(RouterTransaction.with(TvConnectionErrorFragment(876489).apply { targetController = this@TvPlayerChannelController }))
    }

    override fun onDestroy() {
        super.onDestroy()

        player?.run {
            stop(false)
        }

        // Releasing and nulling the player means a later onCreateView builds a fresh one instead
        // of reusing a released instance.
        player?.run {
            stop(false)
            release()
            player = null
        }

        releaseAds()
    }

    override fun onDetach(view: View) {
        super.onDetach(view)
        // Pauses without releasing the player. onCreateView and provideUrl set playWhenReady back
        // to true.
        player?.playWhenReady = false
    }

    override fun provideUrl(url: String) {
        currentUrl = url
        val mediaUri = Uri.parse(url)
        // Every channel uses this same ad tag.
        val adTagUri = Uri.parse("https://vast.admulti.com/getVast?placeId=3")

        val mediaItem =
            MediaItem.Builder().apply {
                setUri(mediaUri)
                setAdTagUri(adTagUri)
            }.build()


        // With resetPosition set to true, the new item replaces any previous one and starts from
        // its default position, so switching URLs never resumes an old offset.
        player?.setMediaItems(mutableListOf(mediaItem), true)

        player?.playWhenReady = true
    }

    override fun setTitle(title: String) {
        channelNameTextView.text = title
    }

    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        // Uses the app component's providers, so initDependencies needs the component already set
        // up.
        presenter = TvPlayerChannelPresenter(
            appComponent.appContext.get(),
            appComponent.apiAdapter.get(),
            appComponent.sessionManager.get(),
            appComponent.tvRepository
        )
    }

    fun releaseAds() {
        adsLoader?.run {
            release()
            adsLoader = null
            // Clears whatever views were added to the player's overlay, so ad UI from the released
            // loader does not stay on screen.
            playerView.overlayFrameLayout?.removeAllViews()
        }
    }

    override fun setPlayerState(context: Context, isFavorite: Boolean) {
        // The listeners are only attached below, so the first sync cannot fire
        // DeleteFavoriteCheckListener. On later calls this guard skips a change event when the box
        // already shows the right state. If the state does differ, the listener set on the earlier
        // call fires.
        if (channelToFavoriteCheckBox.isChecked != isFavorite) {
            channelToFavoriteCheckBox.isChecked = isFavorite
        }

        channelToFavoriteTextView.text = run {
            if (isFavorite) {
                context.getString(R.string.in_the_favorite)
            } else {
                context.getString(R.string.to_favorite)
            }
        }

        // Both listeners are replaced, not added, on each call, so repeated setPlayerState calls
        // do not stack handlers.
        channelToFavoriteCheckBox.onFocusChangeListener = MultiFocusListener(this, context)
        channelToFavoriteCheckBox.setOnCheckedChangeListener(DeleteFavoriteCheckListener(this))
    }

    override fun showError(message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        // Closes the player after the toast. Example: a failed channel load returns the user to
        // the previous screen.
        router.popCurrentController()
    }

    override fun showError(messageResId: Int) {
        Toast.makeText(activity, resources?.getString(messageResId), Toast.LENGTH_LONG).show()
        router.popCurrentController()
    }

    override fun handleBack(): Boolean {
        // Pops first, then notifies the target controller with fixed codes and an empty Intent.
        // Returning true marks the back press as handled.
        router.popCurrentController()
        targetController?.onActivityResult(3958282, 3958282, Intent())
        return true
    }
}
