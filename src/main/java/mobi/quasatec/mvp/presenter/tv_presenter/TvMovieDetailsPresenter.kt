/*
 * Declares a TV details presenter whose view contract lists the screen's display calls, plus two
 * static helpers that prepare an episode list. markWatchedEpisodes sets isWatched from the episode
 * keys stored under the movie's name in the seen-episodes preferences. filterAvailableEpisodes
 * sets isEnable by matching episode keys against video sources, then drops episodes with no
 * source. Both helpers change the Episode objects they are given, as well as returning a list.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.SharedPreferences

import app.analytics.MetricaReporter
import app.view.BaseView

import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Actor
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.repositories.DetailMovieRepository
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.provider.api.models.VideoSource

import com.google.gson.Gson
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import state.EpisodeStateHolder

/**
 * seenEpisodesSharedPrefs is private, but the companion helpers can read it through a passed
 * instance because they belong to the same class.
 */
class TvMovieDetailsPresenter(
    val context: Context,
    val zonaApi: ZonaApi,
    val yandexMetricaExtensions: MetricaReporter,
    val detailMovieRepository: DetailMovieRepository,
    val searchLastQueryRepository: SearchLastQueryRepository,
    private val seenEpisodesSharedPrefs: SharedPreferences,
    val lastEpisodePrefs: SharedPreferences
) : MvpPresenter<TvMovieDetailsPresenter.TvMovieDetailsView>() {

    /**
     * Under SingleStateStrategy a new command clears the queued ones, so a reattached view is
     * replayed only the most recent call.
     */
    @StateStrategyType(SingleStateStrategy::class)
    interface TvMovieDetailsView : MvpView, BaseView {
        fun hideSequels()
        fun showRelease(releaseDate: String)
        fun showDescription(description: String)
        fun showTitle(title: String)
        fun showCover(coverUrl: String, isPoster: Boolean)
        fun showRatings(zonaRating: String, imdbRating: String, ksRating: String)
        fun showSubTitle(subTitle: String)
        fun showActors(actors: List<Actor>)
        fun hideRecommendations()
        fun hideEpisodes()
        fun showCountries(countries: String)
        fun showScenario(scenario: String)
        fun setWatched(watched: Boolean)
        override fun showError(message: String)
        fun startFocusScenario()
        fun initWatchButton(buttonText: String)
        fun showRecommends(movies: List<Movie>)
        fun showGenres(genres: String)

        /**
         * One-execution, so starting playback is not replayed when the view is recreated.
         */
        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun watchMovie(movie: Movie, episodeKey: String?)
        fun setLiked(liked: Boolean)
        fun showDuration(duration: String)
        fun showPremierDate(date: String)
        fun showSequels(sequels: List<Movie>)
        fun showSeasons(seasons: List<Season>, watchedEpisodes: List<Episode>, episodeKey: String?)
    }

    /**
     * lateinit: reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var currentMovie: Movie
    val webViewPackage = "com.google.android.webview"
    private val episodeStateHolder = EpisodeStateHolder()
    /**
     * Same rule as currentMovie: reading it before assignment throws.
     */
    lateinit var videoSources: List<VideoSource>
    val gson = Gson()

    companion object {
        // Marks the episodes saved as seen for this movie; without saved data the list is returned as is
        @JvmStatic
        fun markWatchedEpisodes(
            presenter: TvMovieDetailsPresenter,
            episodes: List<Episode>,
            movie: Movie
        ): List<Episode> {
            val result = ArrayList<Episode>()
            // When no set is stored for this name, the original list object is returned instead of
            // the copy, and no flags are touched.
            val watchedKeys = presenter.seenEpisodesSharedPrefs.getStringSet(movie.name, null)
                ?: return episodes
            for (episode in episodes) {
                // Only ever sets true, so an episode already marked watched stays marked even if
                // its key is absent.
                if (watchedKeys.contains(episode.episode_key)) {
                    episode.isWatched = true
                }
                // Every episode is kept, so the result matches the input in order and size. For
                // example, three episodes with one stored key give three entries, one of them
                // newly watched.
                result.add(episode)
            }
            return result
        }

        // Enables only episodes that have a video source and keeps just those
        @JvmStatic
        fun filterAvailableEpisodes(
            presenter: TvMovieDetailsPresenter,
            sources: List<VideoSource>,
            episodes: List<Episode>
        ): List<Episode> {
            val availableKeys = sources.map { it.episodeKey }
            for (episode in episodes) {
                // Sets isEnable on every input episode, including those about to be dropped, so
                // the caller's objects change too.
                episode.isEnable = availableKeys.contains(episode.episode_key)
            }
            // Example: sources with keys a and b against episodes a and c give isEnable true for a
            // and false for c, and the result holds only a.
            return episodes.filter { availableKeys.contains(it.episode_key) }
        }
    }
}
