/*
 * Moxy presenter for a movie details screen: picking a whole movie or one episode reports the
 * watch press to MetricaReporter, then asks the view to play it through viewState. Static helpers
 * set flags on Episode objects in place, enabling episodes that have a video source and marking
 * the ones recorded as seen.
 */
package mobi.quasatec.mvp.presenter

import android.content.Context
import android.content.SharedPreferences

import app.analytics.MetricaReporter

import app.view.MovieDetailsView

import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.DetailMovieRepository
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.provider.api.models.VideoSource

import moxy.MvpPresenter

import com.google.gson.Gson

class MovieDetailsPresenter(
    val context: Context,
    val zonaApi: ZonaApi,
    private val yandexMetricaExtensions: MetricaReporter,
    val repository: DetailMovieRepository,
    val searchLastQueryRepository: SearchLastQueryRepository,
    private val seenEpisodesSharedPrefs: SharedPreferences,
    val lastEpisodeSharedPrefs: SharedPreferences
) : MvpPresenter<MovieDetailsView>() {

    val gson = Gson()

    fun selectEpisode(
        episode: Episode,
        movie: Movie
    ) {
        yandexMetricaExtensions.reportWatchButtonPressed(movie, episode.episode_key)
        viewState.watchMovie(
            movie,
            episode.episode_key
        )
    }

    fun selectMovie(
        currentMovie: Movie
    ) {
        yandexMetricaExtensions.reportWatchButtonPressed(currentMovie, null)
        // A null episode key stands for the whole movie rather than one episode.
        viewState.watchMovie(
            currentMovie,
            null
        )
    }

    companion object {
        @JvmStatic
        fun markEnabledEpisodes(
            presenter: MovieDetailsPresenter,
            episodes: List<VideoSource>,
            episodeKeys: List<Episode>
        ): List<Episode> {

            val enableKeys = episodes.map { it.episodeKey }

            episodeKeys.forEach {
                // Overwrites isEnable on every episode, so keys without a matching
                // VideoSource.episodeKey become false; the input list itself is returned.
                it.isEnable = enableKeys.contains(it.episode_key)
            }

            return episodeKeys
        }
        @JvmStatic
        fun markWatchedEpisodes(
            presenter: MovieDetailsPresenter,
            episodeKeys: List<Episode>,
            currentMovie: Movie
        ): List<Episode> {

            // Seen episode keys are stored as a string set under the movie's name.
            val watchedKeys =
                presenter.seenEpisodesSharedPrefs.getStringSet(currentMovie.name, null)

            val newList = mutableListOf<Episode>()

            val marked = watchedKeys?.let {
                episodeKeys.forEach {
                    // Only sets isWatched to true; episodes not in the set keep their flag.
                    // Example: set {k1} with keys [k1, k2] marks k1 only.
                    if (watchedKeys.contains(it.episode_key)) it.isWatched = true
                    newList.add(it)
                }
            }
            // marked is non-null only when a set was stored; otherwise the untouched input list is
            // returned.
            return if (marked != null) newList else episodeKeys
        }
    }
}
