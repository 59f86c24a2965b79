/*
 * Full-screen landscape player screen that shows a movie or series episode in ExoPlayer with IMA
 * ads, and acts as the view for PlayerPresenter. onCreateView reads the movie, episode key and
 * season and episode lists from the argument bundle, wires the buttons, asks the presenter to open
 * a stream and builds the player. The presenter then calls showStreams, showStreamInfo and
 * showPosition to pick a stream, load it with an ad tag and seek. The streams, currentStream and
 * selectedStreamIndex fields are shared by cycleQuality, onActivityResult and showStreamInfo.
 * savePlayerState copies the playback state and releases the player, and onCreateView builds a new
 * player only while exoPlayer is null.
 */
package mobi.quasatec.ui.tv_controller.player

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.isVisible

import com.google.ads.interactivemedia.v3.api.Ad
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.material.button.MaterialButton

import app.ui.callback.CallbackAdapter
import app.ui.base.BaseMvpFragment
import app.tv.player.TvPlayerClickListener
import app.tv.player.TvPlayerEventListener2
import app.ui.adapters.TvFocusListener
import app.ui.listeners.ClickDispatcher
import app.analytics.DownloadCacheHolder
import util.QualityLabels

import mobil.zona.R
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.mvp.presenter.player.PlayerPresenter
import mobi.quasatec.provider.api.models.Episode

import moxy.presenter.InjectPresenter

class TvPlayerController : BaseMvpFragment, PlayerPresenter.PlayerView {

    val SEEK_FORWARD_MS = 10000
    val SEEK_BACK_MS = 10000

    lateinit var playerView: PlayerView
    var exoPlayer: SimpleExoPlayer? = null

    /**
     * Survives player rebuilds: savePlayerState copies it from the old player and onCreateView
     * applies it to the new one, so it is true only on the first run.
     */
    var playWhenReady = true
    /**
     * When true, showPosition leaves playWhenReady unchanged and playWithoutAds forces a pause.
     * Choosing a new episode (request 38579) clears it.
     */
    var pauseOnResume = false

    /**
     * Written by savePlayerState; showPosition and playWithoutAds seek within this window index.
     */
    var currentWindowIndex = 0
    var playbackPosition: Long = 0

    var movie: Movie? = null

    lateinit var backIv: ImageButton
    lateinit var episodeSubtitleTextView: TextView
    lateinit var episodeListButton: MaterialButton
    lateinit var qualityButton: MaterialButton
    lateinit var resizeButton: MaterialButton
    lateinit var progressBar: ProgressBar

    lateinit var prevEpisodeButton: ImageButton
    lateinit var nextEpisodeButton: ImageButton
    lateinit var forwardButton: ImageButton
    lateinit var rewindButton: ImageButton
    lateinit var playbackProgress: DefaultTimeBar
    lateinit var playbackPause: ImageButton
    lateinit var playbackPlay: ImageButton

    /**
     * While this is null, onCreateView asks the presenter to open a stream, and showStreamInfo
     * picks a new stream only when it is null or forceOpen is set.
     */
    var currentStream: StreamInfo? = null
    /**
     * Set by showStreams; cycleQuality, showStreamInfo and onActivityResult index into it.
     */
    var streams: List<StreamInfo>? = null

    var episodeKey: String? = null

    /**
     * releaseAds releases it and sets it to null, and does nothing while it is already null.
     */
    var adsManager: ImaAdsLoader? = null

    var seasons: List<Season>? = null
    var episodes: List<Episode>? = null

    /**
     * Index into streams of the preferred stream; the value 0 makes showStreamInfo pick the
     * highest labelled quality instead.
     */
    var selectedStreamIndex: Int = 0

	@InjectPresenter
	lateinit var presenter: PlayerPresenter

    constructor() : super()

    /**
     * The lists are stored as arrays, and onCreateView reads them back under the same keys.
     */
    constructor(
        movie: Movie,
        episodeKey: String?,
        episodeList: List<Season>?,
        episodeSortedList: List<Episode>?
    ) : super(Bundle().apply {
        putSerializable(MOVIE_PLAYER_BUNDLE_KEY, movie)
        putString(EPISODE_KEY_BUNDLE, episodeKey)
        putSerializable(EPISODES_LIST_BUNDLE_KEY, episodeList?.toTypedArray())
        putSerializable(EPISODES_SORTED_LIST_BUNDLE_KEY, episodeSortedList?.toTypedArray())
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // User landscape lets the sensor turn the screen to either landscape side on API levels
        // that support it; older levels get fixed landscape.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        val responseView: View = inflater.inflate(R.layout.view_tv_controller_player, container, false)

		// filterIsInstance drops any array entry that is of another type.
		args.run {
			movie = getSerializable(MOVIE_PLAYER_BUNDLE_KEY) as Movie
            episodeKey = getString(EPISODE_KEY_BUNDLE)
            // Like episodes, the seasons array is optional here. A missing entry leaves the list
            // null.
            seasons = (getSerializable(EPISODES_LIST_BUNDLE_KEY) as Array<*>?)?.toList()?.filterIsInstance<Season>()
            episodes = (getSerializable(EPISODES_SORTED_LIST_BUNDLE_KEY) as Array<*>?)?.toList()?.filterIsInstance<Episode>()
		}

		playerView = responseView.findViewById(R.id.view_player)
        backIv = responseView.findViewById(R.id.back_btn)
        progressBar = responseView.findViewById(R.id.progressBar)

        prevEpisodeButton = responseView.findViewById(R.id.exo_prev_video)
        nextEpisodeButton = responseView.findViewById(R.id.exo_next_video)
        forwardButton = responseView.findViewById(R.id.exo_ffwd)
        rewindButton = responseView.findViewById(R.id.exo_rew)
        playbackProgress = responseView.findViewById(R.id.exo_progress)
        playbackPause = responseView.findViewById(R.id.exo_pause)
        playbackPlay = responseView.findViewById(R.id.exo_play)

        responseView.findViewById<TextView>(R.id.channelTitle).text = movie?.name
        episodeSubtitleTextView = responseView.findViewById(R.id.episode_subtitle_textView)

        episodeListButton = responseView.findViewById(R.id.episodeListButton)
        // The episode list, quality and resize buttons all start hidden.
        episodeListButton.isVisible = false
        qualityButton = responseView.findViewById(R.id.qualityButton)
        qualityButton.isVisible = false
        resizeButton = responseView.findViewById(R.id.resizeButton)
        resizeButton.isVisible = false

        // Each button gets the same listener type with its own numeric code.
        qualityButton.setOnClickListener(TvPlayerClickListener(this, 0))
        // The episode list button gets a listener only when seasons were passed in.
        seasons?.let {
            episodeListButton.setOnClickListener(ClickDispatcher(this, it))
        }
        forwardButton.setOnClickListener(TvPlayerClickListener(this, 2))
        rewindButton.setOnClickListener(TvPlayerClickListener(this, 3))
        resizeButton.setOnClickListener(TvPlayerClickListener(this, 4))
        backIv.setOnClickListener(TvPlayerClickListener(this, 5))
        nextEpisodeButton.setOnClickListener(TvPlayerClickListener(this, 6))
        prevEpisodeButton.setOnClickListener(TvPlayerClickListener(this, 7))
        // The progress bar reacts to focus rather than to clicks.
        playbackProgress.onFocusChangeListener =TvFocusListener(this)
        playbackPause.setOnClickListener(TvPlayerClickListener(this, 8))
        playbackPlay.setOnClickListener(TvPlayerClickListener(this, 1))

        // On first creation no stream is chosen yet, so the presenter opens one from scratch using
        // the episode key from the arguments.
        if (currentStream == null) {
			presenter.openStream(movie!!, stream = null, selectedEpisodeKey = episodeKey)
        }

        val context = responseView.context
        // Previous and next are hidden for a non-serial or an empty season list, and moving right
        // from forward then goes straight to the progress bar. A null season list leaves both
        // buttons visible.
        if (!movie?.serial!! || seasons?.isEmpty() == true) {
            prevEpisodeButton.visibility = View.GONE
            nextEpisodeButton.visibility = View.GONE
            forwardButton.nextFocusRightId = R.id.exo_progress
        }

        // Media is read through the cached data source. The source factory gets an ads loader
        // provider and uses playerView as the ad overlay, so media items that carry an ad tag play
        // ads.
        val mediaDataSourceFactory: DataSource.Factory = DownloadCacheHolder.getDataSourceFactory(context)
        val mediaSourceFactory: MediaSourceFactory =
            DefaultMediaSourceFactory(mediaDataSourceFactory)
                .setAdsLoaderProvider(CallbackAdapter(this))
                .setAdViewProvider(playerView)

        val trackSelector = DefaultTrackSelector(context)
        // The player is built only when none exists, so the event listener is attached once per
        // player.
        if (exoPlayer == null) {
			exoPlayer = SimpleExoPlayer.Builder(context)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(trackSelector)
                .build()
				.also {
					it.addListener(TvPlayerEventListener2(this, context))
				}
        }
        // The event logger is added on every onCreateView call, including when the existing player
        // was kept.
        exoPlayer?.addAnalyticsListener(EventLogger(trackSelector))
        exoPlayer?.playWhenReady = playWhenReady
        playerView.player = exoPlayer

        // Sticky immersive mode hides the status and navigation bars; onDestroy replaces these
        // flags with plain fullscreen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity?.window?.decorView?.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
        }

        return responseView
    }

    override fun onDestroy() {
        //fullscreen mode
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        activity?.actionBar?.hide()
        // savePlayerState also runs in onDestroyView, and whichever call comes second finds
        // exoPlayer null and does nothing.
        savePlayerState()
        releaseAds()
        super.onDestroy()
    }

    override fun onDestroyView(view: View) {
        savePlayerState()
        super.onDestroyView(view)
    }

    override fun onDetach(view: View) {
        movie?.let {
			// The position is read before playback is paused, and 0 is used when no player exists.
			presenter.savePosition(
                exoPlayer?.currentPosition ?: 0L,
                it,
                episodeKey
            )
        }
        exoPlayer?.playWhenReady = false
        super.onDetach(view)
    }

    override fun initDependencies() {
        // The binder's providePresenter returns this same instance.
        Application.requireComponent().playerPresenter.also {
			presenter = it
		}
    }

    /**
     * Matching is by hashCode, so every stream whose hash equals that of the broken one is
     * flagged; cycleQuality refuses to cycle once all streams are flagged.
     */
    fun markStreamUnavailable(brokenStream: StreamInfo) {
        streams?.forEach { stream ->
            if (stream.hashCode() == brokenStream.hashCode()) {
                stream.unavailableQuality = true
            }
        }
    }

    /**
     * Calls the ad's getClickThruUrl method by reflection; any failure, such as a missing method
     * or a result that isn't a String, prints the stack trace and returns an empty string.
     */
    fun getClickThroughUrl(ad: Ad): String {
        return try {
            val m = ad.javaClass.getDeclaredMethod("getClickThruUrl")
            m.invoke(ad) as String
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * The ad overlay views are removed too, so no ad UI stays on screen; a second call finds
     * adsManager null and does nothing.
     */
    fun releaseAds() {
        adsManager?.let {
            it.release()
            adsManager = null
            playerView.overlayFrameLayout?.removeAllViews()
        }
    }

    fun savePlayerState() {
        // The values must be read from the live player before stop and release, and setting
        // exoPlayer to null lets onCreateView build a new one.
        exoPlayer?.let { player ->
            playWhenReady = player.playWhenReady
            playbackPosition = player.currentPosition
            currentWindowIndex = player.currentWindowIndex
            player.stop(false)
            player.release()
            exoPlayer = null
        }
    }

    /**
     * Flagged streams are not skipped; they only block cycling when every stream is flagged.
     */
    fun cycleQuality() {
         streams?.let { streams ->
             if (streams.isEmpty() || streams.all { it.unavailableQuality }) {
                 Toast.makeText(activity, activity?.resources?.getString(R.string.playback_error), Toast.LENGTH_LONG).show()
                 return
             }
            // The current index is found by hash match, with the last match winning and 0 when
            // nothing matches.
            var currentIndex = 0
            streams.forEachIndexed { index, stream ->
                if (stream.hashCode() == currentStream.hashCode()) {
                    currentIndex = index
                }
            }
            // Advances and wraps around: with 3 streams and the current one at index 2, index 0 is
            // chosen.
            currentIndex = if (streams.size > (currentIndex + 1)) {
                currentIndex + 1
            } else {
                0
            }
            val selectedStream = streams[currentIndex]

			// The chosen quality and translation are saved before the stream opens.
			presenter.saveQuality(selectedStream.quality)
			presenter.saveTranslation(selectedStream.translation, movie!!)

            movie?.let {
                currentStream = selectedStream
				presenter.openStream(it, stream = selectedStream)
            }
        }
    }

    // ------ PlayerView

    override fun showStreams(streams: List<StreamInfo>) {
        // toList stores a new list, so later changes to the presenter's list don't shift the
        // indexes kept here.
        this.streams = streams.toList()
    }

    /**
     * Sets the resize mode and the resize button's icon and text from resource ids.
     */
    override fun setScaleButton(mode: Int, scaleResizeButtonDrawable: Int, scaleResizeButtonText: Int) {
        playerView.resizeMode = mode
        resizeButton.setIconResource(scaleResizeButtonDrawable)
        resizeButton.text = resources?.getString(scaleResizeButtonText)
    }

    override fun onError(message: String) {
        Toast.makeText(view!!.context, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Seeks to the position within the saved window and prepares. Playback starts unless
     * pauseOnResume is set, in which case playWhenReady keeps its value.
     */
    override fun showPosition(position: Long) {
        exoPlayer?.run {
            seekTo(this@TvPlayerController.currentWindowIndex, position)
            prepare()
            if (!pauseOnResume) {
                playWhenReady = true
            }
        }
    }

    override fun showLoading(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showStreamInfo(
        forceOpen: Boolean,
        episodeKey: String?,
        quality: String?,
        translation: String?
    ) {
        quality?.let {
            // The first stream matching both quality and translation wins. While scanning,
            // selectedStreamIndex follows the latest quality-only match, so for streams 720/A,
            // 720/B, 1080/A with quality 720 and translation C the index ends at 1.
            val stream = if (translation != null) {
                var stream: StreamInfo? = null
                for (info in streams!!) {
                    if (info.quality == quality && info.translation == translation) {
                        stream = info
                        break
                    }
                    if (info.quality == quality) {
                        selectedStreamIndex = streams!!.indexOf(info)
                    }
                }
                stream
            } else {
                // Without a translation, the first stream with that quality is taken.
                streams!!.find { it.quality == quality }
            }
            stream?.let {
                selectedStreamIndex = streams!!.indexOf(it)
            }
        }
        if (movie!!.serial && episodeKey != null) {
			presenter.saveLastEpisode(episodeKey, movie!!)
        }
        this.episodeKey = episodeKey
        // "S01E05" splits on S and E into "", "01" and "05", giving "1 season 5 series" built from
        // string resources. A key with neither letter splits into one part, the index throws, and
        // the raw key is shown instead.
        episodeSubtitleTextView.text = episodeKey?.let {
            try {
                val split = episodeKey.split("S", "E")
                "${split[1].toInt()}${resources?.getString(R.string.space_symbol)}${resources?.getString(R.string.season)}" +
                        "${resources?.getString(R.string.space_symbol)}${split[2].toInt()}" +
                        "${resources?.getString(R.string.space_symbol)}${resources?.getString(R.string.series)}"
            } catch (e: IndexOutOfBoundsException) {
                Log.e("Playback", e.message + " +  episodeKey not contains symbol S or E for parsing")
                episodeKey
            }
        }

        if (currentStream == null || forceOpen) {
            val streams = this.streams
            // An index of 0, whether it is the default or was chosen, takes the highest-quality
            // path.
            if (selectedStreamIndex == 0) {
                // Получение индекса по максимальному качеству без учета разрешения
                currentStream = streams?.let { streamList ->
                    val qualities = streamList.map { it.quality }
                    // Each quality scores the first entry of QualityLabels.labels it contains,
                    // parsed as an integer, or -1 when it contains none. Only a strictly higher
                    // score replaces the best, so scores 480, 1080, 1080 select index 1.
                    var maxQualityIndex = 0
                    qualities.forEachIndexed { index, description ->
                        val currentValue =
                            QualityLabels.labels.find { description.contains(it) }?.toInt() ?: -1
                        val maxValue = QualityLabels.labels.find {
                            qualities[maxQualityIndex].contains(it)
                        }?.toInt() ?: -1
                        if (currentValue > maxValue) {
                            maxQualityIndex = index
                        }
                    }
                    streamList[maxQualityIndex]
                } ?: streams?.first()
				// The automatically picked quality and translation are saved.
				presenter.saveQuality(currentStream!!.quality)
				presenter.saveTranslation(currentStream!!.translation, movie!!)
            } else {
                // An index out of range falls back to the first stream.
                currentStream = streams?.getOrNull(selectedStreamIndex) ?: streams?.firstOrNull()
            }
        }

        val contentUri = Uri.parse(currentStream?.url)
        // This ad tag goes on every media item built here, while playWithoutAds builds an item
        // without it.
        val adTagUri = Uri.parse("https://vast.admulti.com/getVast?placeId=3")

        if (forceOpen) {
            // stop(false) halts playback without resetting, and the new media item then replaces
            // the old one.
            exoPlayer?.stop(false)
        }

        currentStream?.let { stream ->
            movie?.let {
				presenter.reportTryOpenStream(
                    it,
                    stream,
                    this.episodeKey
                )
            }
        }

        val mediaItem = MediaItem.Builder()
            .setUri(contentUri)
            .setAdTagUri(adTagUri)
            .build()

        // Passing true resets to the item's default start position.
        exoPlayer?.setMediaItems(mutableListOf(mediaItem), true)

		// Runs on every call, even when the episode key is null.
		presenter.markEpisodeWatched(movie!!, this.episodeKey)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each request code is handled separately; any other code is ignored.
        when (requestCode) {
            306748, 34539 -> playWithoutAds()
            214421 -> {
                if (data != null) {
                    try {
                        val bundle = data.extras
                        val streamInfo =
                            bundle?.getSerializable("SELECTED_QUALITY_BUNDLE") as Array<StreamInfo>
                        // The first entry of the returned array becomes the current stream, and
                        // the saved quality and translation come from streams at the returned
                        // index. An index out of range throws IndexOutOfBoundsException, which the
                        // catch below turns into a toast.
                        currentStream = streamInfo[0]
                        selectedStreamIndex = data.getIntExtra("SELECTED_QUALITY_INDEX", 0)

                        streams?.get(selectedStreamIndex)?.let { selectedStream ->
							presenter.saveQuality(selectedStream.quality)
							presenter.saveTranslation(selectedStream.translation, movie!!)
                        }

                        movie?.let {
							presenter.openStream(it, stream = currentStream)
                        }
                    } catch (e: IndexOutOfBoundsException) {
                        e.printStackTrace()
                        Log.e("StreamInfo error", Unit.toString())
                        Toast.makeText(
                            activity,
                            activity?.getString(R.string.select_another_source),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            38579 -> {
                if (data != null) {
                    pauseOnResume = false
                    // The old ads loader is dropped before the chosen episode opens.
                    releaseAds()
                    val extras = data.extras
                    val episode =
                        extras?.getSerializable("EPISODE_BUNDLE_KEY") as Episode?
                    this.episodeKey = episode?.episode_key
					presenter.openStream(movie!!, selectedEpisodeKey = episodeKey, stream = null, byUserRequest = true)
                }
            }
        }
    }

    override fun playWithoutAds() {
        // The position is read from the player before its media item changes, so playback resumes
        // where it stood.
        playbackPosition = exoPlayer?.currentPosition ?: 0L
        // The replacement item carries no ad tag, so it plays without ads.
        currentStream?.let { MediaItem.fromUri(it.url) }?.let { exoPlayer?.setMediaItem(it) }
        exoPlayer?.run {
            seekTo(this@TvPlayerController.currentWindowIndex, playbackPosition)
            prepare()
            // pauseOnResume forces a pause; otherwise playWhenReady keeps its value.
            if (pauseOnResume) {
                playWhenReady = false
            }
        }
    }

    override fun closePlayer() {
        router.popCurrentController()
    }

    companion object {
        private const val MOVIE_PLAYER_BUNDLE_KEY = "movie_player"
        private const val EPISODES_LIST_BUNDLE_KEY = "episodes_list_key"
        private const val EPISODES_SORTED_LIST_BUNDLE_KEY = "episodes_sorted_list_key"
        private const val EPISODE_KEY_BUNDLE = "episode_key"
    }

	/**
	 * When this is set, attaching the view asks the presenter for the saved position of the
	 * current movie and episode.
	 */
	var resumeReportPending = false

	override fun onAttach(view: View) {
		super.onAttach(view)
		if (resumeReportPending) {
			movie?.let {
				presenter.getSavedPosition(it, episodeKey)
			}
		}
	}
}
