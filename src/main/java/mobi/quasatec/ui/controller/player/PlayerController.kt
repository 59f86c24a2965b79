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

import j2.Router
import j2.RouterTransaction

import app.analytics.DownloadCacheHolder
import app.di.DaggerAppComponent
import app.ui.base.BaseMvpFragment

import f.a_2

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

import app.ui.callback.s0_2
import app.ui.callback.u1_2

import z3.b_2

class PlayerController : BaseMvpFragment, PlayerPresenter.PlayerMvpView {

    @InjectPresenter
    lateinit var presenter: PlayerPresenter

    lateinit var playerView: PlayerView
    lateinit var bottomSheet: BottomSheetBehavior<LinearLayout>
    var player: u1_2? = null
    var playWhenReady = true
    var currentWindow = 0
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
    var isLandscape = false
    var currentStream: StreamInfo? = null
    var mediaItem: s0_2? = null
    var streams: List<StreamInfo>? = null
    var episodeKey: String? = null
    lateinit var bottomSheetRouter: Router
    var adsManager: b_2? = null
    var isAttached = false
    var isReady = false
    var seasons: List<Season>? = null
    var episodes: List<Episode>? = null
    var selectedQualityIndex: Int = 0
    var allStreams: List<StreamInfo> = emptyList()

    companion object {
        val MOVIE_KEY = "movie_player"
        val EPISODE_KEY = "episode_key"
        val EPISODES_LIST_KEY = "episodes_list_key"
        val EPISODES_SORTED_LIST_KEY = "episodes_sorted_list_key"


    }

    constructor() : super()

    constructor(
        movie: Movie,
        episodeKey: String?,
        seasons: List<Season>?,
        episodes: List<Episode>?
    ) : super(Bundle().apply {
        putSerializable(MOVIE_KEY, movie)
        putString(EPISODE_KEY, episodeKey)
        // A null list is stored as null and read back as an empty list.
        putSerializable(EPISODES_LIST_KEY, seasons?.toTypedArray())
        putSerializable(EPISODES_SORTED_LIST_KEY, episodes?.toTypedArray())
    })

    override fun A2(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        var height = 0
        var width = 0

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // With no activity both sizes are 0, and a square window also counts as portrait,
            // because only width strictly greater than height sets landscape.
            val windowMetrics = n2()?.windowManager?.currentWindowMetrics
            height = windowMetrics?.bounds?.height() ?: 0
            width = windowMetrics?.bounds?.width() ?: 0
            if (width > height) {
                isLandscape = true
            }

        } else {
            val display = n2()?.windowManager?.defaultDisplay
            height = display?.height ?: 0
            width = display?.width ?: 0
            if (width > height) {
                isLandscape = true
            }

        }

        val view =
            inflater.inflate(R.layout.view_controller_player, container, false)

        playerControlLayout = view.findViewById(R.id.player_control)
        // The args must hold a Movie under MOVIE_KEY; a null or other type here throws.
        movie = b.getSerializable(MOVIE_KEY) as Movie
        episodeKey = b.getString(EPISODE_KEY)

        // Both lists travel as arrays; filterIsInstance drops elements of other types, and an
        // absent key gives an empty list, so neither field is null after inflate.
        seasons =
            (b.getSerializable(EPISODES_LIST_KEY) as Array<*>?)?.toList()?.filterIsInstance<Season>() ?: emptyList()
        episodes =
            (b.getSerializable(EPISODES_SORTED_LIST_KEY) as Array<*>?)?.toList()?.filterIsInstance<Episode>() ?: emptyList()

        seasonsButton = view.findViewById(R.id.seasons_im_btn)
        playerView = view.findViewById(R.id.view_player)
        backButton = view.findViewById(R.id.back_btn)
        episodeAndSeasonTextView = view.findViewById(R.id.episode_and_season_tv)
        toolbar = view.findViewById(R.id.toolbarBottomSheet)
        fullScreenButton = view.findViewById(R.id.exo_fullscreen)
        fullScreenButton.setImageDrawable(
            a_2.b(
                n2()!!,
                R.drawable.ic_icon_scale_100
            )
        )
        progressBar = view.findViewById(R.id.progressBar)
        forwardButton = view.findViewById(R.id.exo_ffwd)
        rewindButton = view.findViewById(R.id.exo_rew)
        nextVideoButton = view.findViewById(R.id.exo_next_video)
        prevVideoButton = view.findViewById(R.id.exo_prev_video)

        if (movie!!.serial == false || episodeKey == null) {
            nextVideoButton.setEnabled(false)
            nextVideoButton.setImageDrawable(
                a_2.b(
                    n2()!!,
                    R.drawable.ic_icon_next_video_disabled
                )
            )
        }

        bottomSheetRouter =
            q2(view.findViewById(R.id.containerSheet), "tagBottomSheetRouter")
        view.findViewById<TextView>(R.id.toolbar_title).text = movie?.name
        val linearLayout = view.findViewById<LinearLayout>(R.id.bottom_sheet)
        bottomSheet = BottomSheetBehavior.from(linearLayout)
        bottomSheet.A(1)
        bottomSheet.A(5)
        seasonsButton.visibility = if (episodeKey != null) View.VISIBLE else View.GONE
        settingsButton = view.findViewById(R.id.exo_settings)
        // The player is built only in landscape, and only once while the field is null. In
        // portrait the view inflates with no player or click listeners.
        if (isLandscape && player == null) {
            val context = view.context
            context?.let {
                val dataSourceFactory: DataSource.Factory =
                    DownloadCacheHolder.getDataSourceFactory(it)

                val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)
                    .setAdsLoaderProvider(PlayerMenuHandler(this, 0))
                    .setAdViewProvider(playerView)

                val trackSelector = k5.e_2(context)

                val builder = u1_2.b_2(context)
                builder.b(mediaSourceFactory)
                n5.a_2.d(!builder.q)
                builder.d = trackSelector
                player = builder.a()

                player!!.o(PlayerEventListener2(this))

                player?.R(n5.l_2(trackSelector))
                player?.t(playWhenReady)
                playerView.setPlayer(player)
            }
        }

        // The stream is requested only while none is chosen, so a repeated inflate keeps the
        // current stream and does not reopen it.
        if (isLandscape && currentStream == null) {
            movie?.let { presenter.openStream(it, episodeKey, currentStream) }
            hideSystemUi()
        }

        if (isLandscape) {
            forwardButton.setOnClickListener(PlayerClickListener(this, 0))
            rewindButton.setOnClickListener(PlayerClickListener(this, 1))
            fullScreenButton.setOnClickListener(PlayerClickListener(this, 2))
            nextVideoButton.setOnClickListener(PlayerClickListener(this, 3))
            prevVideoButton.setOnClickListener(PlayerClickListener(this, 4))
            toolbar.setOnMenuItemClickListener(PlayerMenuHandler(this, 1))
            settingsButton.setOnClickListener(PlayerClickListener(this, 5))
            seasonsButton.setOnClickListener(PlayerClickListener(this, 6))
            backButton.setOnClickListener(PlayerClickListener(this, 7))
            playerView.setControllerVisibilityListener(PlayerControlListener(this))
        }

        // Short-edges mode lets the video extend into a display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            n2()?.window?.attributes.let {
                it?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        return view
    }

    fun setLandscapeOrientation() {
        // USER_LANDSCAPE needs API 18; older versions fall back to SENSOR_LANDSCAPE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            n2()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            n2()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
        // Marked at once, before the rotation has taken effect.
        isLandscape = true
    }

    fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Lets the content draw under the hidden bars; a swipe shows them only briefly.
            n2()?.window?.setDecorFitsSystemWindows(false)
            n2()?.window?.insetsController?.run {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // IMMERSIVE_STICKY needs API 19; without it the hidden navigation bar returns on the
            // first touch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                n2()?.window?.decorView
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
                n2()?.window?.decorView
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

    override fun D2(view: View) {
        // Position is saved and playback paused only when landscape, attached and ready all hold;
        // leaving before that saves nothing. playWhenReady stays false so a rebuilt player starts
        // paused.
        if (isLandscape) {
            if (isAttached) {
                if (isReady) {
                    movie?.let { presenter.savePosition(player?.O() ?: 0L, it, episodeKey) }
                    player?.t(false)
                    playWhenReady = false
                }
            }
        }

        super.D2(view)
    }

    override fun Q2() {
        presenter = (Application.requireComponent() as DaggerAppComponent)
            .getPlayerPresenter()
    }

    /**
     * B2 and C2 both release the player, which is harmless since the release is a no-op once the
     * field is null. Only B2 also clears the ad overlay.
     */
    override fun B2() {
        releasePlayer()
        clearAdOverlay()
        super.B2()
    }

    override fun C2(view: View) {
        releasePlayer()
        super.C2(view)
    }

    /**
     * Playback state is captured before release so a rebuilt player can resume at the same window
     * and position. Nulling the field makes a second call do nothing.
     */
    fun releasePlayer() {
        val videoPlayer = player
        if (videoPlayer != null) {
            playWhenReady = videoPlayer.h()
            playbackPosition = videoPlayer.O()
            currentWindow = videoPlayer.r()
            player?.c0(false)
            player?.W()
            player = null
        }
    }

    fun clearAdOverlay() {
        adsManager?.let {
            it.x()
            adsManager = null
            playerView.getOverlayFrameLayout()?.removeAllViews()
        }
    }

    /**
     * Reloads the current stream with no ad tag at the current position. With no current stream
     * mediaItem becomes null and the player keeps its loaded item.
     */
    override fun playWithoutAds() {
        playbackPosition = player?.O() ?: 0L

        // media item built from the stream url only, without an ad tag
        mediaItem = currentStream?.url?.let { s0_2.b(it) }
        mediaItem?.let { player?.P(it) }
        player?.f(currentWindow, playbackPosition)
        if (playWhenReady) {
            player?.a()
            player?.t(true)
        }

        currentStream?.let { stream ->
            bottomSheetRouter.L(
                RouterTransaction(QualityDialogFragment(allStreams.toTypedArray(), stream).apply { O2(this@PlayerController) })
                    .apply { e("PlayerQualities") }
            )
        }
    }

    override fun closePlayer() {
        k.z()
    }

    override fun y2(view: View) {
        super.y2(view)


        // Keeps the screen awake while this view is attached.
        view.setKeepScreenOn(true)
        if (isAttached) {
            movie?.let { presenter.getSavedPosition(it, episodeKey) }
        }
        // If the window is already wider than tall, it is only marked landscape and the early
        // return skips the orientation request. Otherwise landscape is requested from the
        // activity.
        if (!isLandscape) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = n2()?.windowManager?.currentWindowMetrics
                val height = windowMetrics?.bounds?.height() ?: 0
                val width = windowMetrics?.bounds?.width() ?: 0
                if (width > height) {
                    isLandscape = true
                    return
                }

            } else {
                val display = n2()?.windowManager?.defaultDisplay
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

    override fun w2(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            38579 -> {
                data?.let {

                    // Resetting the saved position to 0 makes the newly chosen episode start from
                    // the beginning.
                    movie?.let { currentMovie -> presenter.savePosition(0, currentMovie, episodeKey) }
                    clearAdOverlay()
                    playWhenReady = true
                    selectedQualityIndex = it.extras?.getInt("QURRENT_INDEX_QUALITY_KEY") ?: 0
                    val episode = it.extras?.getSerializable("EPISODE_BUNDLE_KEY") as Episode?
                    episodeKey = episode?.episode_key
                    if (isLandscape) {
                        movie?.let { currentMovie ->
                            presenter.openStream(
                                currentMovie,
                                episode?.episode_key,
                                null,
                                true
                            )
                        }
                    }
                }
            }

            214421 -> {
                data?.let {
                    val selectedQualityBundle =
                        (it.extras?.getSerializable("SELECTED_QUALITY_BUNDLE") as Array<*>?)
                            ?.toList()?.filterIsInstance<StreamInfo>() ?: emptyList()
                    // Only the first stream in the array is used; an empty array keeps the current
                    // stream.
                    selectedQualityBundle.firstOrNull()?.let { stream -> currentStream = stream }
                    selectedQualityIndex = it.getIntExtra("SELECTED_QUALITY_INDEX", 0)

                    streams?.run {
                        // Without this bounds check the index could throw. When the check fails,
                        // nothing is saved or reopened, but currentStream has already been
                        // replaced above. The quality and translation are saved from streams at
                        // that index, not from currentStream.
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
     * Progress and controls are never visible at the same time.
     */
    override fun showProgress(visible: Boolean) {
        progressBar.visibility = if (visible) View.VISIBLE else View.GONE
        playerControlLayout.visibility = if (visible) View.GONE else View.VISIBLE
    }

    override fun updateResizeMode(resizeMode: Int, resizeModeImage: Int, display: Int) {
        playerView.resizeMode = resizeMode
        n2()?.let {
            fullScreenButton.setImageDrawable(
                a_2.b(
                    it,
                    resizeModeImage
                )
            )
        }
    }

    override fun seekToSavedPosition(position: Long) {
        player?.f(currentWindow, position)
        player?.t(playWhenReady)
        player?.a()
    }

    override fun playStream(
        fromQuality: Boolean,
        episodeKey: String?,
        quality: String?,
        translation: String?
    ) {
        // Example with streams [(720,A),(1080,A),(720,B)] and quality 720: translation B ends at
        // index 2 on the exact match, translation C also ends at 2 as the last 720, and no
        // translation gives 0, the first 720. With no matching quality the index keeps its old
        // value.
        quality?.let {
            if (translation == null) {
                streams?.find { it.quality == quality }?.run {
                    selectedQualityIndex = streams?.indexOf(this) ?: 0
                }
            } else {
                // an exact quality and translation match wins, otherwise the last stream with the quality is kept
                streams?.let { list ->
                    for (stream in list) {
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

        // The last episode is saved only for serials with a non-null key.
        if (movie?.serial == true) {
            episodeKey?.let {
                presenter.saveLastEpisode(episodeKey, movie!!)
            }
        }

        this.episodeKey = episodeKey

        // The stream is picked from selectedQualityIndex only when none is chosen yet or the call
        // comes from a quality change; otherwise a stream already set, such as one chosen in the
        // quality result, is kept. A negative or out-of-range index leaves it as it was.
        if (currentStream == null || fromQuality) {
            streams?.takeIf { it.isNotEmpty() && it.size > selectedQualityIndex && selectedQualityIndex >= 0 }
                ?.let {
                    currentStream = it[selectedQualityIndex]
                }
        }

        // Every episode with a matching key rewrites the title, so the last match wins.
        if (movie?.serial == true && this.episodeKey != null) {
            episodes?.forEach {
                if (it.episode_key == this.episodeKey) {
                    episodeAndSeasonTextView.text =
                        t2()?.getString(R.string.episode_title, it.season, it.episode)
                }
            }
        }

        // stream url together with the VAST ad tag
        mediaItem = s0_2.c_2().apply {
            // The ad tag is set only when a stream exists.
            b = Uri.parse(currentStream?.url ?: "")
            b(Uri.parse(if (currentStream != null) "https://vast.admulti.com/getVast?placeId=3" else ""))
        }.a()

        if (fromQuality) {
            player?.c0(false)
        }

        currentStream?.let { stream ->
            movie?.let { presenter.reportTryOpenStream(it, stream, this.episodeKey) }
        }

        mediaItem?.let { player?.P(it) }

        // Resumes at the position captured by releasePlayer or playWithoutAds; it is 0 on first
        // play.
        player?.f(currentWindow, playbackPosition)

        player?.a()
        // Playback is always started here, whatever playWhenReady holds, unlike
        // seekToSavedPosition.
        player?.t(true)

        currentStream?.let { stream ->
            bottomSheetRouter.L(
                RouterTransaction(QualityDialogFragment(allStreams.toTypedArray(), stream).apply { O2(this@PlayerController) })
                    .apply { e("PlayerQualities") }
            )
        }

        // Runs on every playStream, including calls with a null episode key.
        movie?.let { presenter.markEpisodeWatched(it, this.episodeKey) }
    }

    override fun onStreamsLoaded(streams: List<StreamInfo>) {
        // Both lists are replaced by the loaded list. The quality sheet is pushed on Main because
        // it changes views, and only when a stream is already chosen.
        presenter.presenterScope.launch {
            this@PlayerController.streams = streams
            allStreams = streams

            currentStream?.let { stream ->
                playWhenReady = true
                withContext(Dispatchers.Main) {
                    bottomSheetRouter.L(
                        RouterTransaction(QualityDialogFragment(allStreams.toTypedArray(), stream).apply { O2(this@PlayerController) })
                            .apply { e("PlayerQualities") }
                    )
                }
            }
        }
    }

    /**
     * With no activity the message is dropped.
     */
    override fun onError(message: String) {
        n2()?.let {
            Toast.makeText(
                it,
                message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Calls getClickThruUrl through reflection. Any failure, including a missing method or a null
     * or non-String result, returns an empty string.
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
