/*
 * Plays a movie or series episode full screen inside a Conductor controller that is also the
 * presenter's view. onCreateView reads the movie, episode key, seasons and episodes from the
 * arguments and, only when the window is wider than tall, builds the player, asks the presenter
 * for a stream and wires the controls. The presenter answers through showStreams, which stores the
 * stream list, and showStreamInfo, which picks the current stream, sets the media item and starts
 * playback. Position, window index and play flag outlive releasePlayer in fields, and
 * onActivityResult reopens a stream after an episode or quality is picked.
 */
package mobi.quasatec.ui.controller.player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.material.bottomsheet.BottomSheetBehavior

import player.PlayerClickListener
import player.PlayerControlListener
import player.PlayerEventListener2
import player.PlayerMenuHandler
import player.QualityDialogFragment

import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction

import app.analytics.DownloadCacheHolder
import app.di.DaggerAppComponent
import app.ui.base.BaseMvpFragment

import androidx.appcompat.content.res.AppCompatResources

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.collections.emptyList

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.mvp.presenter.player.PlayerPresenter
import mobi.quasatec.provider.api.models.Episode

import mobil.zona.R

import moxy.presenter.InjectPresenter
import moxy.presenterScope

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer

import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.util.EventLogger

class PlayerController : BaseMvpFragment, PlayerPresenter.PlayerView {

    /**
     * Assigned in initDependencies from the application's component; the binder hands this same
     * instance to Moxy instead of creating one.
     */
    @InjectPresenter
    lateinit var presenter: PlayerPresenter

    lateinit var playerView: PlayerView
    lateinit var bottomSheet: BottomSheetBehavior<LinearLayout>
    /**
     * Null until onCreateView builds it in landscape and again after releasePlayer, so the safe
     * calls on it do nothing while it is absent.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Play flag kept across releasePlayer; showPosition and playWithoutAds obey it, while
     * showStreamInfo starts playback whatever it holds.
     */
    var playWhenReady = true
    /**
     * Window index saved by releasePlayer and used as the seek target by showPosition,
     * showStreamInfo and playWithoutAds.
     */
    var currentWindow = 0
    /**
     * Written by releasePlayer and playWithoutAds; showStreamInfo and playWithoutAds seek to it.
     */
    var playbackPosition: Long = 0
    var movie: Movie? = null
    lateinit var toolbar: Toolbar
    lateinit var seasonsButton: ImageButton
    lateinit var episodeAndSeasonTextView: TextView
    lateinit var fullScreenButton: ImageButton
    lateinit var progressBar: ProgressBar
    lateinit var forwardButton: ImageButton
    lateinit var rewindButton: ImageButton
    lateinit var nextVideoButton: ImageButton
    lateinit var prevVideoButton: ImageButton
    lateinit var backButton: ImageButton
    lateinit var settingsButton: ImageButton
    lateinit var playerControlLayout: ConstraintLayout
    /**
     * Decides whether the player is built, a stream is requested, the controls are wired and the
     * position is saved on detach.
     */
    var isLandscape = false
    /**
     * The stream being played, picked by selectedQualityIndex in showStreamInfo or taken from a
     * quality result in onActivityResult.
     */
    var currentStream: StreamInfo? = null
    var mediaItem: MediaItem? = null
    /**
     * Indexed by selectedQualityIndex; showStreams sets it and allStreams to the same list.
     */
    var streams: List<StreamInfo>? = null
    var episodeKey: String? = null
    lateinit var bottomSheetRouter: Router
    var adsManager: ImaAdsLoader? = null
    /**
     * Must be true, together with landscape, for onDetach to save the position and for onAttach to
     * ask for the saved one.
     */
    @get:JvmName("isPlaybackStarted") var isAttached = false
    /**
     * Also required before onDetach saves the position and pauses.
     */
    var isReady = false
    var seasons: List<Season>? = null
    var episodes: List<Episode>? = null
    /**
     * Index into streams; each use checks it against the list size first.
     */
    var selectedQualityIndex: Int = 0
    /**
     * Passed as an array to every PlayerSettingsController placed in the bottom sheet.
     */
    var allStreams: List<StreamInfo> = emptyList()

    /**
     * Bundle keys under which the second constructor stores its arguments and onCreateView reads
     * them back.
     */
    companion object {
        val MOVIE_KEY = "movie_player"
        val EPISODE_KEY = "episode_key"
        val EPISODES_LIST_KEY = "episodes_list_key"
        val EPISODES_SORTED_LIST_KEY = "episodes_sorted_list_key"


    }

    /**
     * onCreateView still needs MOVIE_KEY in args, because it casts that value to a non-null Movie.
     */
    constructor() : super()

    /**
     * Seasons and episodes go in as arrays so the bundle can hold them serialized; a null list is
     * stored as null and comes back as an empty list in onCreateView.
     */
    constructor(
        movie: Movie,
        episodeKey: String?,
        seasons: List<Season>?,
        episodes: List<Episode>?
    ) : super(Bundle().apply {
        putSerializable(MOVIE_KEY, movie)
        putString(EPISODE_KEY, episodeKey)
        putSerializable(EPISODES_LIST_KEY, seasons?.toTypedArray())
        putSerializable(EPISODES_SORTED_LIST_KEY, episodes?.toTypedArray())
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        // Landscape is decided here by comparing window bounds: 2400 by 1080 counts as landscape,
        // while equal sides, or 0 by 0 when the activity is missing, count as portrait.
        var height = 0
        var width = 0

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = activity?.windowManager?.currentWindowMetrics
            height = windowMetrics?.bounds?.height() ?: 0
            width = windowMetrics?.bounds?.width() ?: 0
            if (width > height) {
                isLandscape = true
            }

        } else {
            // Before API 30 the Display size gives the same width and height test.
            val display = activity?.windowManager?.defaultDisplay
            height = display?.height ?: 0
            width = display?.width ?: 0
            if (width > height) {
                isLandscape = true
            }

        }

        val view =
            inflater.inflate(R.layout.view_controller_player, container, false)

        playerControlLayout = view.findViewById(R.id.player_control)
        // A missing or wrongly typed movie argument throws here.
        movie = args.getSerializable(MOVIE_KEY) as Movie
        episodeKey = args.getString(EPISODE_KEY)

        // filterIsInstance drops elements of any other type, and a missing array yields an empty
        // list rather than null.
        seasons =
            (args.getSerializable(EPISODES_LIST_KEY) as Array<*>?)?.toList()?.filterIsInstance<Season>() ?: emptyList()
        episodes =
            (args.getSerializable(EPISODES_SORTED_LIST_KEY) as Array<*>?)?.toList()?.filterIsInstance<Episode>() ?: emptyList()

        seasonsButton = view.findViewById(R.id.seasons_im_btn)
        playerView = view.findViewById(R.id.view_player)
        backButton = view.findViewById(R.id.back_btn)
        episodeAndSeasonTextView = view.findViewById(R.id.episode_and_season_tv)
        toolbar = view.findViewById(R.id.toolbarBottomSheet)
        fullScreenButton = view.findViewById(R.id.exo_fullscreen)
        fullScreenButton.setImageDrawable(
            AppCompatResources.getDrawable(
                activity!!,
                R.drawable.ic_icon_scale_100
            )
        )
        progressBar = view.findViewById(R.id.progressBar)
        forwardButton = view.findViewById(R.id.exo_ffwd)
        rewindButton = view.findViewById(R.id.exo_rew)
        nextVideoButton = view.findViewById(R.id.exo_next_video)
        prevVideoButton = view.findViewById(R.id.exo_prev_video)

        // Next is disabled for films and for series opened without an episode key; the previous
        // button is left enabled in every case.
        if (movie!!.serial == false || episodeKey == null) {
            nextVideoButton.setEnabled(false)
            nextVideoButton.setImageDrawable(
                AppCompatResources.getDrawable(
                    activity!!,
                    R.drawable.ic_icon_next_video_disabled
                )
            )
        }

        // Child router for the bottom sheet; showStreamInfo, showStreams and playWithoutAds
        // replace its root with a PlayerSettingsController.
        bottomSheetRouter =
            getChildRouter(view.findViewById(R.id.containerSheet), "tagBottomSheetRouter")
        view.findViewById<TextView>(R.id.toolbar_title).text = movie?.name
        val linearLayout = view.findViewById<LinearLayout>(R.id.bottom_sheet)
        bottomSheet = BottomSheetBehavior.from(linearLayout)
        // Hideable has to be set before STATE_HIDDEN, so the sheet starts hidden.
        bottomSheet.isHideable = true
        bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        seasonsButton.visibility = if (episodeKey != null) View.VISIBLE else View.GONE
        settingsButton = view.findViewById(R.id.exo_settings)
        // The player is built only in landscape and only while none exists: the cache-backed data
        // source feeds a media source factory that also supplies the ads loader and uses
        // playerView for ad views.
        if (isLandscape && player == null) {
            val context = view.context
            context?.let {
                val dataSourceFactory: DataSource.Factory =
                    DownloadCacheHolder.getDataSourceFactory(it)

                val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                    .setAdsLoaderProvider(PlayerMenuHandler(this))
                    .setAdViewProvider(playerView)

                val trackSelector = DefaultTrackSelector(context)

                val builder = SimpleExoPlayer.Builder(context)
                builder.setMediaSourceFactory(mediaSourceFactory)
                builder.setTrackSelector(trackSelector)
                player = builder.build()

                // The event listener and the EventLogger sharing the track selector are attached
                // before the player reaches the view.
                player!!.addListener(PlayerEventListener2(this))

                player?.addAnalyticsListener(EventLogger(trackSelector))
                player?.playWhenReady = playWhenReady
                playerView.setPlayer(player)
            }
        }

        // A stream is requested only while none is current, so within this branch currentStream is
        // always null and the presenter is asked with no stream.
        if (isLandscape && currentStream == null) {
            movie?.let { presenter.openStream(it, stream = currentStream, selectedEpisodeKey = episodeKey) }
            hideSystemUi()
        }

        // Each control gets a PlayerClickListener with its own index from 0 to 7; in portrait no
        // control listeners are attached.
        if (isLandscape) {
            forwardButton.setOnClickListener(PlayerClickListener(this, 0))
            rewindButton.setOnClickListener(PlayerClickListener(this, 1))
            fullScreenButton.setOnClickListener(PlayerClickListener(this, 2))
            nextVideoButton.setOnClickListener(PlayerClickListener(this, 3))
            prevVideoButton.setOnClickListener(PlayerClickListener(this, 4))
            toolbar.setOnMenuItemClickListener(PlayerMenuHandler(this))
            settingsButton.setOnClickListener(PlayerClickListener(this, 5))
            seasonsButton.setOnClickListener(PlayerClickListener(this, 6))
            backButton.setOnClickListener(PlayerClickListener(this, 7))
            playerView.setControllerVisibilityListener(PlayerControlListener(this))
        }

        // From API 28 the window may draw into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.attributes.let {
                it?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        return view
    }

    /**
     * Asks the activity for landscape and marks the controller landscape at once; USER_LANDSCAPE
     * needs API 18, and older versions use the sensor variant.
     */
    fun setLandscapeOrientation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        isLandscape = true
    }

    /**
     * From API 30 the insets controller hides the bars and lets a swipe show them briefly; API 19
     * to 29 use the immersive sticky flags, older versions the same flags without sticky mode.
     */
    fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity?.window?.setDecorFitsSystemWindows(false)
            activity?.window?.insetsController?.run {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity?.window?.decorView
                    ?.apply {
                        systemUiVisibility = (
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                )
                    }
            } else {
                activity?.window?.decorView
                    ?.apply {
                        systemUiVisibility = (
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                                )
                    }
            }
        }
    }

    /**
     * Saving happens before super.onDetach while the player still exists; storing false in
     * playWhenReady keeps the next showPosition paused.
     */
    override fun onDetach(view: View) {
        if (isLandscape) {
            if (isAttached) {
                if (isReady) {
                    movie?.let { presenter.savePosition(player?.currentPosition ?: 0L, it, episodeKey) }
                    player?.playWhenReady = false
                    playWhenReady = false
                }
            }
        }

        super.onDetach(view)
    }

    /**
     * Must run before the presenter field is read, since the binder returns this lateinit value.
     */
    override fun initDependencies() {
        presenter = (Application.requireComponent() as DaggerAppComponent)
            .getPlayerPresenter()
    }

    /**
     * onDestroy and onDestroyView both release the player, which is harmless since the release is a
     * no-op once the field is null. Only onDestroy also clears the ad overlay.
     */
    override fun onDestroy() {
        releasePlayer()
        clearAdOverlay()
        super.onDestroy()
    }

    override fun onDestroyView(view: View) {
        releasePlayer()
        super.onDestroyView(view)
    }

    /**
     * Copies the play flag, position and window into fields before releasing, so a later prepare
     * can resume there; nulling the field makes a second call, as from onDestroy after
     * onDestroyView, do nothing.
     */
    fun releasePlayer() {
        val videoPlayer = player
        if (videoPlayer != null) {
            playWhenReady = videoPlayer.playWhenReady
            playbackPosition = videoPlayer.currentPosition
            currentWindow = videoPlayer.currentWindowIndex
            player?.stop(false)
            player?.release()
            player = null
        }
    }

    /**
     * Releases the IMA loader and empties the player view's overlay frame; with no loader the
     * overlay is left as it is.
     */
    fun clearAdOverlay() {
        adsManager?.let {
            it.release()
            adsManager = null
            playerView.getOverlayFrameLayout()?.removeAllViews()
        }
    }

    /**
     * Keeps the current player position, swaps the media item and seeks to it; prepare and play
     * happen only when playWhenReady is true, so otherwise the player only seeks.
     */
    override fun playWithoutAds() {
        playbackPosition = player?.currentPosition ?: 0L

        // media item built from the stream url only, without an ad tag
        mediaItem = currentStream?.url?.let { MediaItem.fromUri(it) }
        // With no current stream mediaItem is null and the player keeps its previous item.
        mediaItem?.let { player?.setMediaItem(it) }
        player?.seekTo(currentWindow, playbackPosition)
        if (playWhenReady) {
            player?.prepare()
            player?.playWhenReady = true
        }

        currentStream?.let { stream ->
            bottomSheetRouter.setRoot(
                RouterTransaction.with(PlayerSettingsController(allStreams.toTypedArray(), stream).apply { targetController = this@PlayerController })
                    .apply { tag("PlayerQualities") }
            )
        }
    }

    /**
     * Pops this controller off the router, ending playback through the destroy callbacks.
     */
    override fun closePlayer() {
        router.popCurrentController()
    }

    /**
     * Keeps the screen on while attached, then, if not yet landscape, rechecks the window: a wide
     * window only marks landscape and returns, otherwise landscape orientation is requested.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)


        view.setKeepScreenOn(true)
        if (isAttached) {
            movie?.let { presenter.getSavedPosition(it, episodeKey) }
        }
        if (!isLandscape) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity?.windowManager?.currentWindowMetrics
                val height = windowMetrics?.bounds?.height() ?: 0
                val width = windowMetrics?.bounds?.width() ?: 0
                if (width > height) {
                    isLandscape = true
                    return
                }

            } else {
                val display = activity?.windowManager?.defaultDisplay
                val height = display?.height ?: 0
                val width = display?.width ?: 0
                if (width > height) {
                    isLandscape = true
                    return
                }

            }
            setLandscapeOrientation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // An episode pick: clears the ad overlay, forces playback on, resets the stored
            // position of the new episode to 0 and, in landscape, reopens with no stream so the
            // presenter chooses one.
            38579 -> {
                data?.let {

                    clearAdOverlay()
                    playWhenReady = true
                    // A missing key or missing extras both give index 0.
                    selectedQualityIndex = it.extras?.getInt("QURRENT_INDEX_QUALITY_KEY") ?: 0
                    val episode = it.extras?.getSerializable("EPISODE_BUNDLE_KEY") as Episode?
                    episodeKey = episode?.episode_key
                    movie?.let { currentMovie -> presenter.savePosition(0, currentMovie, episodeKey) }
                    if (isLandscape) {
                        movie?.let { currentMovie ->
                            presenter.openStream(
                                currentMovie,
                                selectedEpisodeKey = episode?.episode_key,
                                stream = null,
                                byUserRequest = true
                            )
                        }
                    }
                }
            }

            // A quality picked in the settings sheet, forwarded by PlayerSettingsController.
            214421, 1203 -> {
                // Only the first element of the array becomes currentStream; the index then picks
                // quality and translation from streams, and nothing is saved or reopened when it
                // is out of range, e.g. index 3 with 3 streams.
                data?.let {
                    val selectedQualityBundle =
                        (it.extras?.getSerializable("SELECTED_QUALITY_BUNDLE") as Array<*>?)
                            ?.toList()?.filterIsInstance<StreamInfo>() ?: emptyList()
                    selectedQualityBundle.firstOrNull()?.let { stream -> currentStream = stream }
                    selectedQualityIndex = it.getIntExtra("SELECTED_QUALITY_INDEX", 0)

                    streams?.run {
                        if (size > selectedQualityIndex) {
                            presenter.saveQuality(get(selectedQualityIndex).quality)
                            movie?.let { currentMovie ->
                                presenter.saveTranslation(get(selectedQualityIndex).translation, currentMovie)
                                presenter.openStream(currentMovie, stream = currentStream)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The progress bar and the control layout are always shown opposite each other.
     */
    override fun showLoading(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        playerControlLayout.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * Applies the resize mode to the player view and shows the given icon; the icon is skipped
     * when there is no activity.
     */
    override fun setScaleButton(resizeMode: Int, resizeModeImage: Int, display: Int) {
        playerView.resizeMode = resizeMode
        activity?.let {
            fullScreenButton.setImageDrawable(
                AppCompatResources.getDrawable(
                    it,
                    resizeModeImage
                )
            )
        }
    }

    /**
     * Seeks then prepares; playback resumes only if playWhenReady holds, so a position restored
     * after onDetach stays paused.
     */
    override fun showPosition(position: Long) {
        player?.seekTo(currentWindow, position)
        player?.playWhenReady = playWhenReady
        player?.prepare()
    }

    /**
     * Main playback path after the presenter resolves a stream: picks the quality index, chooses
     * currentStream, builds the media item, reports the attempt, then prepares, plays and rebuilds
     * the quality sheet.
     */
    override fun showStreamInfo(
        fromQuality: Boolean,
        episodeKey: String?,
        quality: String?,
        translation: String?
    ) {
        // A null quality keeps the previous index; with no translation the first stream of that
        // quality wins.
        quality?.let {
            if (translation == null) {
                streams?.find { it.quality == quality }?.run {
                    selectedQualityIndex = streams?.indexOf(this) ?: 0
                }
            } else {
                // an exact quality and translation match wins, otherwise the last stream with the quality is kept
                streams?.let { list ->
                    for (stream in list) {
                        // For streams 720/A, 1080/A, 720/B, quality 720 with translation B stops
                        // at 2, and with translation C also ends at 2 through the last
                        // quality-only match.
                        if (stream.quality == quality && stream.translation == translation) {
                            selectedQualityIndex = list.indexOf(stream)
                            break
                        }
                        if (stream.quality == quality) {
                            selectedQualityIndex = list.indexOf(stream)
                        }
                    }
                }
            }
        }

        // The last episode is saved only for series that received a key.
        if (movie?.serial == true) {
            episodeKey?.let {
                presenter.saveLastEpisode(episodeKey, movie!!)
            }
        }

        this.episodeKey = episodeKey

        // An existing stream is replaced only when fromQuality is set, and only with an index
        // inside the list; index 2 with 2 streams leaves currentStream unchanged, possibly null.
        if (currentStream == null || fromQuality) {
            streams?.takeIf { it.isNotEmpty() && it.size > selectedQualityIndex && selectedQualityIndex >= 0 }
                ?.let {
                    currentStream = it[selectedQualityIndex]
                }
        }

        if (movie?.serial == true && this.episodeKey != null) {
            // Every episode is checked, so if several share the key the last one sets the title.
            episodes?.forEach {
                if (it.episode_key == this.episodeKey) {
                    episodeAndSeasonTextView.text =
                        resources?.getString(R.string.episode_title, it.season, it.episode)
                }
            }
        }

        // stream url together with the VAST ad tag
        mediaItem = MediaItem.Builder().apply {
            setUri(Uri.parse(currentStream?.url ?: ""))
            setAdTagUri(Uri.parse(if (currentStream != null) "https://vast.admulti.com/getVast?placeId=3" else ""))
        }.build()

        // Stops the old stream before the new item is set when the quality changes.
        if (fromQuality) {
            player?.stop(false)
        }

        // The attempt is reported only when a stream and a movie are present.
        currentStream?.let { stream ->
            movie?.let { presenter.reportTryOpenStream(it, stream, this.episodeKey) }
        }

        mediaItem?.let { player?.setMediaItem(it) }

        // Seeks to the stored position, not the live player position, so it resumes where
        // releasePlayer or playWithoutAds left off.
        player?.seekTo(currentWindow, playbackPosition)

        player?.prepare()
        // Playback is always started here, whatever playWhenReady holds, unlike
        // showPosition.
        player?.playWhenReady = true

        // Each call replaces the sheet root, so the quality list always matches allStreams and the
        // current stream.
        currentStream?.let { stream ->
            bottomSheetRouter.setRoot(
                RouterTransaction.with(PlayerSettingsController(allStreams.toTypedArray(), stream).apply { targetController = this@PlayerController })
                    .apply { tag("PlayerQualities") }
            )
        }

        // Runs on every showStreamInfo, including calls with a null episode key.
        movie?.let { presenter.markEpisodeWatched(it, this.episodeKey) }
    }

    /**
     * Stores the list in both fields inside the presenter's coroutine scope; when a stream is
     * already current it also forces playWhenReady and rebuilds the sheet on the main dispatcher,
     * otherwise the sheet waits for showStreamInfo.
     */
    override fun showStreams(streams: List<StreamInfo>) {
        presenter.presenterScope.launch {
            this@PlayerController.streams = streams
            allStreams = streams

            currentStream?.let { stream ->
                playWhenReady = true
                withContext(Dispatchers.Main) {
                    bottomSheetRouter.setRoot(
                        RouterTransaction.with(PlayerSettingsController(allStreams.toTypedArray(), stream).apply { targetController = this@PlayerController })
                            .apply { tag("PlayerQualities") }
                    )
                }
            }
        }
    }

    /**
     * The message is shown only while an activity is present.
     */
    override fun onError(message: String) {
        activity?.let {
            Toast.makeText(
                it,
                message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Calls getClickThruUrl by reflection on the ad's runtime class; getDeclaredMethod sees only
     * methods declared on that exact class, and a missing method, failed call or non-string result
     * is printed and yields an empty string.
     */
    fun extractClickThruUrl(ad: Ad): String {
        return try {
            ad.javaClass.getDeclaredMethod("getClickThruUrl")
                .invoke(ad) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
