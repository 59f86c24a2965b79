/*
 * Plays a TV channel's stream fullscreen in ExoPlayer with an IMA ad tag, and only in landscape.
 * The channel travels in the args bundle, and onCreateView compares the window's height and width.
 * In portrait it only requests landscape and leaves isLandscape false, so no player is built and
 * no stream is requested. In landscape it builds the player once, launches ShowChannelCoroutine in
 * the presenter's scope and waits for provideUrl to queue the stream. onDetach pauses playback,
 * and onDestroy releases the player, the ads and the landscape lock.
 */
package mobi.quasatec.ui.controller.player

import app.ui.actions.ControllerClickListener
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowMetrics
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.ui.base.BaseMvpFragment
import app.analytics.DownloadCacheHolder
import app.ui.callback.CallbackAdapter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import app.player.coroutines.ShowChannelCoroutine
import app.di.DaggerAppComponent
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.mvp.presenter.player.PlayerChannelPresenter
import mobil.zona.R
import moxy.presenterScope
import moxy.presenter.InjectPresenter
import player.PlayerControlListener
import player.PlayerEventListener

class PlayerChannelController : BaseMvpFragment, PlayerChannelPresenter.ChannelView {
    lateinit var playerView: PlayerView
    lateinit var progressBar: ProgressBar
    lateinit var backBtn: ImageView
    var exoPlayer: SimpleExoPlayer? = null
    lateinit var tvChannel: Channel
    var currentUrl: String? = null

    var isFullscreen = false
    /**
     * True only when onCreateView found the window wider than tall; it gates player creation, the
     * stream request, fullscreen and the portrait restore in onDestroy.
     */
    var isLandscape = false
    var adsLoader: ImaAdsLoader? = null

    @InjectPresenter
    lateinit var presenter: PlayerChannelPresenter

    constructor() : super()
    /**
     * The channel is stored under "KEY_CHANNEL_BUNDLE", and onCreateView reads the same key back,
     * so the two must stay in sync.
     */
    constructor(tvChannel: Channel) : super(Bundle().apply {
        putSerializable("KEY_CHANNEL_BUNDLE", tvChannel)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val wm = getActivity()?.windowManager
            val metrics: WindowMetrics? = wm?.currentWindowMetrics
            // Null metrics give 0 >= 0, so they count as portrait. Example: a window 1080 wide by
            // 2340 high requests landscape and stops there, while 2340 by 1080 sets isLandscape.
            if ((metrics?.bounds?.height() ?: 0) >= (metrics?.bounds?.width() ?: 0)) {
                lockLandscape()
            } else {
                isLandscape = true
            }
        } else {
            @Suppress("DEPRECATION")
            val display = getActivity()?.windowManager?.defaultDisplay
            // Older releases read the deprecated Display size and apply the same rule.
            if ((display?.height ?: 0) >= (display?.width ?: 0)) {
                lockLandscape()
            } else {
                isLandscape = true
            }
        }
        tvChannel = args.getSerializable("KEY_CHANNEL_BUNDLE") as Channel
        val view = inflater.inflate(R.layout.view_controller_channel_player, container, false)
        progressBar = view.findViewById(R.id.progressBar)
        playerView = view.findViewById(R.id.view_player)
        backBtn = view.findViewById(R.id.back_btn)
        val titleTextView = view.findViewById<TextView>(R.id.toolbar_title)
        titleTextView.text = tvChannel.name
        backBtn.setOnClickListener(ControllerClickListener(this))
        // The player is built only once; when a later onCreateView finds one still alive, it is
        // only attached to the new PlayerView.
        if (exoPlayer == null && isLandscape) {
            val dataSource: DataSource.Factory = DownloadCacheHolder.getDataSourceFactory(view.context)
            // CallbackAdapter serves as the ads loader provider, and playerView is the ad view
            // provider, so the ad UI is drawn over the video.
            val player = SimpleExoPlayer.Builder(view.context).setMediaSourceFactory(
                DefaultMediaSourceFactory(dataSource)
                    .setAdsLoaderProvider(CallbackAdapter(this))
                    .setAdViewProvider(playerView)
            ).build()
            exoPlayer = player
            exoPlayer?.addListener(PlayerEventListener(this, view.context))
            // No media is queued yet. provideUrl supplies it later, and playWhenReady lets it
            // start as soon as it has loaded.
            exoPlayer?.setPlayWhenReady(true)
            playerView.player = exoPlayer
            exoPlayer?.prepare()
        } else if (exoPlayer != null) {
            playerView.player = exoPlayer
        }
        if (isLandscape) {
            // Launching in presenterScope ties the job to the presenter's lifetime rather than
            // this view's. The channel's fields are copied into a TvChannel with a trailing false.
            presenter.presenterScope.launch { ShowChannelCoroutine(presenter, TvChannel(tvChannel.imageUrl, tvChannel.name, tvChannel.links, tvChannel.id, tvChannel.adult, false)).run() }
            // FILL stretches the video to the view's bounds without keeping its aspect ratio.
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
            hideSystemUi()
        }
        playerView.setControllerVisibilityListener(PlayerControlListener(this))
        return view
    }

    /**
     * From API 30 the insets controller hides the status and navigation bars and lets a swipe show
     * them briefly. Older releases set immersive-sticky flags, or on pre-KitKat plain fullscreen
     * flags without immersive mode.
     */
    fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.getActivity()?.window?.setDecorFitsSystemWindows(false)
            val controller = getActivity()?.window?.insetsController
            controller?.hide(WindowInsets.Type.systemBars())
            controller?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            @Suppress("DEPRECATION")
            this.getActivity()?.window?.decorView?.systemUiVisibility = when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT -> View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                else -> View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            }
        }
    }

    /**
     * The player is released and set to null, so the guard in onCreateView builds a fresh one.
     * Portrait is restored only if this screen ran in landscape.
     */
    override fun onDestroy() {
        super.onDestroy()
        exoPlayer?.stop(false)
        exoPlayer?.let {
            it.stop(false)
            it.release()
            exoPlayer = null
        }
        // releaseAds also clears any views the ads left in the player's overlay.
        releaseAds()
        if (isLandscape) {
            getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Keeps the display from sleeping during playback while the view is attached.
        view.keepScreenOn = true
    }

    /**
     * Detaching only pauses playback, so a re-attach can resume. The screen-on flag set in
     * onAttach is cleared here.
     */
    override fun onDetach(view: View) {
        super.onDetach(view)
        view.keepScreenOn = false
        exoPlayer?.setPlayWhenReady(false)
        releaseAds()
    }

    override fun showError(resourceId: Int) {
        Toast.makeText(getActivity(), resourceId, Toast.LENGTH_LONG).show()
    }

    /**
     * Each call replaces the whole queue with one item and resets to the default position, pairing
     * the stream with a fixed VAST ad tag. When no player exists, as in portrait, only currentUrl
     * changes.
     */
    override fun provideUrl(url: String) {
        currentUrl = url
        val uri = Uri.parse(url)
        val adTagUri =
            Uri.parse("https://vast.admulti.com/getVast?placeId=3")
        val builder = MediaItem.Builder()
        builder.setUri(uri)
        val mediaItem = builder.setAdTagUri(adTagUri).build()
        exoPlayer?.setMediaItems(mutableListOf(mediaItem), true)
        exoPlayer?.setPlayWhenReady(true)
    }

    /**
     * The presenter gets the session manager and API adapter from the app's Dagger component
     * through get(). The binder's providePresenter returns this field, so it must be set first.
     */
    override fun initDependencies() {
        val component = Application.requireComponent() as DaggerAppComponent
        presenter = PlayerChannelPresenter(
            component.sessionManager.get(),
            component.apiAdapter.get()
        )
    }

    /**
     * Does nothing while adsLoader is null. Otherwise it releases the loader, clears the field so
     * a second call does nothing, and empties the player's overlay of ad views.
     */
    fun releaseAds() {
        adsLoader?.let {
            it.release()
            adsLoader = null
            playerView.overlayFrameLayout?.removeAllViews()
        }
    }

    fun lockLandscape() {
        // From API 18, USER_LANDSCAPE allows either landscape side following the user's rotation
        // preference; older releases fall back to SENSOR_LANDSCAPE.
        if (Build.VERSION.SDK_INT >= 18) {
            this.getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            this.getActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
}
