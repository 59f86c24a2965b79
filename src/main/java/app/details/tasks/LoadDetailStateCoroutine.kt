/*
 * Pushes a title's detail state to the presenter's view. It first sets the liked and watched flags
 * from the repository's serial or movie lists, then checks whether any video source exists. A
 * failure in the local reads is printed and the source check still runs. A failure in the source
 * check or its view call reports a connection error instead.
 */
package app.details.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

suspend fun CoroutineScope.LoadDetailStateCoroutine(movie:Movie, presenter:MovieDetailsPresenter) {
    try {
        // A failure while reading the local lists does not stop the video source check
        try {
            if (movie.serial) {

                val maybeWatchedSerial = presenter.repository.getWatchedSerialById(movie.id)

                presenter.viewState.isWatched(maybeWatchedSerial != null)

                val maybeFavoriteSerial = presenter.repository.getFavoriteSerialById(movie.id)

                presenter.viewState.isLiked(maybeFavoriteSerial != null)

            } else {

                val maybeFavoriteMovie = presenter.repository.getFavoriteMovieById(movie.id)

                presenter.viewState.isLiked(maybeFavoriteMovie != null)

                val maybeWatchedMovie = presenter.repository.getWatchedMovieById(movie.id)

                presenter.viewState.isWatched(maybeWatchedMovie != null)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        val maybeDataResponse = presenter.zonaApi.getVideoSource(movie.id, null, null)
        // An empty source list hides only the watch button; a non-empty list leaves the view
        // unchanged.
        if (maybeDataResponse.data.isEmpty()) {
            presenter.viewState.hideOnlyWatchButton()
        }
    } catch (e: Throwable) {
        presenter.viewState.onErrorConnection("")
        e.printStackTrace()
    }
}

/** Reads the favourite and watched flags of the title and checks that it has video sources. */
suspend fun MovieDetailsPresenter.loadDetailState(movie: Movie) =
    coroutineScope { LoadDetailStateCoroutine(movie, this@loadDetailState) }
