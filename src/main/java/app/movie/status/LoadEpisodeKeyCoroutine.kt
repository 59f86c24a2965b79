/*
 * Asks the view to play the presenter's current movie, choosing the episode key to open first.
 */
package app.movie.status

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

internal class LoadEpisodeKeyCoroutine(private val presenter: TvMovieDetailsPresenter){
    suspend operator fun CoroutineScope.invoke() = presenter.run {
        // Only a serial with episode keys gets a key; any other title is played with null.
        if (currentMovie.serial && currentMovie.isHasEpisodeKeys) {
            var episodeKey: String? =
                lastEpisodePrefs.getString(currentMovie.name, null)
            // With no key saved under the movie name, the last episode returned by the API is
            // used.
            if (episodeKey == null) {
                zonaApi.getEpisodes(currentMovie.id).let {
                    episodeKey = it.last().episode_key
                }
            }
            viewState.watchMovie(currentMovie, episodeKey)
        } else viewState.watchMovie(currentMovie, null)
    }
}
