/*
 * Drives the player screen: it saves playback choices in several SharedPreferences, launches
 * stream loading in presenterScope coroutines that receive this presenter itself, sends analytics
 * events and cycles the scale mode. Saved position is keyed by movie id plus episode key,
 * translation by movie id, last and seen episodes by movie name, and quality by one key shared by
 * all titles. Results reach the view through viewState, whose per-method strategies decide what a
 * re-attached view replays.
 */
package mobi.quasatec.mvp.presenter.player

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.analytics.MetricaReporter
import app.analytics.toWatchedMovieEntities
import app.analytics.toWatchedSerialEntities
import app.player.coroutines.LoadMovieCoroutine
import app.player.coroutines.VideoSourceLoader
import com.yandex.metrica.YandexMetrica
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.utils.MediaType
import mobil.zona.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution
import ru.quasatec.api.stream.StreamsProvider

class PlayerPresenter(
        val context: Context,
        val zonaApi: ZonaApi,
        val yandexMetricaExtensions: MetricaReporter,
        val streamsProvider: StreamsProvider,
        val sharedPrefs: SharedPreferences,
        private val sharedPrefsSeenEpisodes: SharedPreferences,
        private val watchedMoviesDao: WatchMoviesDao,
        private val watchedSerialsDao: WatchSeriesDao,
        private val sharedPrefsLastEpisode: SharedPreferences,
        private val sharedPrefsLastQuality: SharedPreferences,
        private val sharedPrefsLastTranslation: SharedPreferences,
        ) : MvpPresenter<PlayerPresenter.PlayerView>() {

    /**
     * Only toggleScale changes this, and it only assigns 0, 3 or 1; starting at 0 matches the 100%
     * button set in onFirstViewAttach.
     */
    private var scaleMode  = 0

    var streams:MutableList<StreamInfo> = mutableListOf()

    /**
     * One fixed key for every title, so the last saved quality applies to all movies; null until
     * saveQuality runs.
     */
    fun getSavedQuality(): String? = sharedPrefsLastQuality.getString("quality_string_key", null)

    fun getSavedTranslation(movie: Movie): String? = sharedPrefsLastTranslation.getString(movie.id.toString(), null)

    /**
     * Runs in presenterScope, so the work is tied to the presenter's lifetime, not the caller's;
     * the coroutine gets this presenter and the saved choices.
     */
    fun loadStreamsAsync(movie: Movie, byTranslation: Boolean, lastTranslation: String?, lastQuality: String?, movieUrl: String?) {
        presenterScope.launch {
            LoadMovieCoroutine(this@PlayerPresenter, byTranslation, lastTranslation, lastQuality, movieUrl, movie).run() }}

    fun openStream(movie: Movie,
                   selectedQuality: String? = null,
                   stream: StreamInfo?,
                   byUserRequest: Boolean = false,
                   isNextEpisode: Boolean = false,
                   episodes: List<Episode>? = null,
                   selectedEpisodeKey: String? = null) {
        // Shared with the loader, which fills them in while it runs
        val movieUrl = Ref.ObjectRef<String?>()
        val episodeOnCreateVideo = Ref.BooleanRef()
        val isFromBackupSources = Ref.BooleanRef()

        // Only a null stream starts a new source load. Any given stream goes to playWithoutAds.
        when (stream) {
            null -> {
                if (streams.isNotEmpty()) {
                    streams.clear()
                }
                // The selected episode is the one to load when no neighbour is asked for.
                presenterScope.launch {
                    VideoSourceLoader(
                        this@PlayerPresenter,
                        episodes,
                        selectedEpisodeKey, isNextEpisode, movieUrl, movie, selectedEpisodeKey ?: "", episodeOnCreateVideo, isFromBackupSources, byUserRequest).run() }
            }
            else -> {
                // A stream already in hand skips loading, and AddToEndSingle keeps this call for a
                // re-attached view.
                viewState.playWithoutAds()
            }
        }
    }

    fun getSavedPosition(currentMovie: Movie, selectedEpisodeKey: String?) {
        // Key is the movie id followed by the episode key, e.g. id 42 and key s1e3 give 42s1e3; a
        // null key renders as null in the template, giving 42null. A missing entry yields 0.
        val savedPosition = sharedPrefs.getLong("${currentMovie.id}$selectedEpisodeKey", 0)
        viewState.showPosition(savedPosition)
    }

    // Cycles the scale mode 0 -> 3 -> 1 -> 0
    fun toggleScale() {

        // Trace from start: 0 becomes 3 (stretch), then 1 (fit width), then 0 (100%); each branch
        // pushes the new mode with its icon and label.
        when (scaleMode) {
            0 -> {
                scaleMode = 3
                viewState.setScaleButton(scaleMode, R.drawable.ic_icon_stretch, R.string.scale_button_stretch)
            }
            1 -> {
                scaleMode = 0
                viewState.setScaleButton(scaleMode, R.drawable.ic_icon_scale_100, R.string.scale_button_100)
            }
            3 -> {
                scaleMode = 1
                viewState.setScaleButton(scaleMode, R.drawable.ic_icon_in_width, R.string.scale_button_width)
            }
            else -> {
                return
            }
        }
    }

    /**
     * Keyed by movie name, unlike position and translation, which use the id.
     */
    fun saveLastEpisode(episodeKey: String, movie: Movie) {
        sharedPrefsLastEpisode.edit()
                   .putString(movie.name, episodeKey)
                   .apply()

    }

    fun savePosition(currentPosition: Long, movie: Movie, selectedEpisodeKey: String?) {
        // A zero position deletes the entry instead of storing 0, which getSavedPosition's default
        // reads back the same; both branches yield the editor, so one apply commits either change.
        if (currentPosition == 0L) {
            sharedPrefs.edit().remove("${movie.id}$selectedEpisodeKey")
        } else {
            sharedPrefs.edit().putLong("${movie.id}$selectedEpisodeKey", currentPosition)
        }.apply()
    }

    fun saveQuality(quality: String) {
        sharedPrefsLastQuality.edit().putString("quality_string_key", quality).apply()
    }

    fun saveTranslation(translation: String, currentMovie: Movie) {
        sharedPrefsLastTranslation.edit().putString(currentMovie.id.toString(), translation).apply()
    }

    fun reportStreamError(movie: Movie, stream: StreamInfo, episodeKey: String?, errorMessage: String) {
        yandexMetricaExtensions.reportPlayerError(movie, stream, episodeKey, errorMessage)
    }

    fun reportPlayerSuccess(currentMovie: Movie, currentStream: StreamInfo, selectedEpisodeKey: String?) {
        // Any Exception from building the parameters or sending the event is caught and only
        // printed, so it does not reach the caller.
        try {
            YandexMetrica.reportEvent(
                "MOVIE_PLAYER_RESULT_SUCCESS",
                yandexMetricaExtensions.buildEventParams(currentMovie, currentStream, selectedEpisodeKey, null)
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun reportAdSuccess(adUrl: String, mediaType: MediaType) {
        yandexMetricaExtensions.reportAdSuccess(adUrl, mediaType)
    }

    fun reportPlayNextEpisode(currentMovie: Movie, episodeKeyPlayFinished: String?) {
        // Only the movie id and the finished episode key, which may be null, are sent.
        val eventParams = HashMap<String, Any?>()

        eventParams["id"] = currentMovie.id
        eventParams["episodeKeyPlayFinished"] =  episodeKeyPlayFinished

        Log.d("Event Yandex", "sendReportPlayNextEpisode: $eventParams")

        try {
            YandexMetrica.reportEvent("MOVIE_PLAYER_PLAY_NEXT_EPISODE", eventParams)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun reportTryOpenStream(
        currentMovie: Movie,
        currentStream: StreamInfo,
        selectedEpisodeKey: String?
    ) {
        try {
            YandexMetrica.reportEvent(
                "MOVIE_PLAYER_TRY_OPEN_STREAM",
                yandexMetricaExtensions.buildEventParams(
                    movie = currentMovie,
                    info = currentStream,
                    episodeKey = selectedEpisodeKey,
                    errorMessage = null
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // AddToEndSingle keeps only the latest setScaleButton call, so a re-attached view shows
        // the current mode.
        viewState.setScaleButton(scaleMode, R.drawable.ic_icon_scale_100, R.string.scale_button_100)
    }

    fun markEpisodeWatched(movie: Movie, selectedEpisodeKey: String?) {
        if(movie.serial) {
            if(selectedEpisodeKey != null) {
                val set = sharedPrefsSeenEpisodes.getStringSet(movie.name, setOf())
                // The stored set is copied before changing it, since a set from getStringSet must
                // not be modified in place.
                val mutSet = set!!.toMutableSet()
                // For an empty set the key is added and saved here, after which the contains check
                // below is true, so there is no second write; a non-empty set without the key is
                // extended and saved below.
                if (mutSet.isEmpty()) { mutSet.add(selectedEpisodeKey)
                    sharedPrefsSeenEpisodes.edit().putStringSet(movie.name, mutSet).apply()
                }
                if (!mutSet.contains(selectedEpisodeKey)) { mutSet.add(selectedEpisodeKey)
                    sharedPrefsSeenEpisodes.edit().putStringSet(movie.name, mutSet.toSet()).apply()
                }
            }
        }

        // Inserts a watched record only if none exists for the movie id, choosing the movies or
        // serials table by movie.serial; this runs even when the episode key is null.
        presenterScope.launch {
            if (!movie.serial){
                if (watchedMoviesDao.getWatchedMovieById(movie.id) == null)
                    watchedMoviesDao.insertWatchMovies(listOf(movie).toWatchedMovieEntities())
            } else {
                if (watchedSerialsDao.getWatchedSerialById(movie.id) == null)
                    watchedSerialsDao.insertWatchSerials(listOf(movie).toWatchedSerialEntities())
            }
        }
    }

    /**
     * Methods with no annotation of their own, here only closePlayer, use AddToEndStrategy and are
     * queued and replayed to a newly attached view; per-method annotations override it.
     */
    @StateStrategyType(AddToEndStrategy::class)
    interface PlayerView: MvpView {
        @OneExecution
        fun showLoading(show: Boolean)

        @AddToEndSingle
        fun showStreams(streams: List<StreamInfo>)

        @AddToEndSingle
        fun setScaleButton(scaleMode: Int, iconRes: Int, textRedId: Int)

        @OneExecution
        fun onError(message: String)

        @OneExecution
        fun showPosition(position: Long)

        @AddToEndSingle
        fun showStreamInfo(show: Boolean, episodeKey: String?, quality: String?, translation: String?)

        @AddToEndSingle
        fun playWithoutAds()

        fun closePlayer()

    }
}
