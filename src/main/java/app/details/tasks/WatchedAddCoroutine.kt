/*
 * Marks a title as watched by inserting it into the repository's watched serials or watched
 * movies, chosen by its serial flag, but only when no entry with that id is found; a null title is
 * skipped and errors are printed, not rethrown.
 */
package app.details.tasks

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

suspend fun CoroutineScope.WatchedAddCoroutine(movie: Movie?, presenter:MovieDetailsPresenter): Unit {
    try {
        val movieNN = movie ?: return
        if (movieNN.serial) {
            val watchedSerial = presenter.repository.getWatchedSerialById(movieNN.id)
            if (watchedSerial == null) {
                presenter.repository.insertToWatchedSerials(movieNN)
            }
        } else {
            val watchedMovie = presenter.repository.getWatchedMovieById(movieNN.id)
            if (watchedMovie == null) {
                presenter.repository.insertToWatchedMovies(movieNN)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
