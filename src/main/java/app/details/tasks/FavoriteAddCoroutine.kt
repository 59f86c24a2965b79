/*
 * Adds a title to the repository's favourite serials or favourite movies, chosen by its serial
 * flag, but only when no favourite with that id is found; a null title does nothing.
 */
package app.details.tasks

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

suspend fun CoroutineScope.FavoriteAddCoroutine(movie: Movie?, presenter: MovieDetailsPresenter): Unit {
    try {
        val movieNN = movie ?: return
        if (movieNN.serial) {
            val favoriteSerial = presenter.repository.getFavoriteSerialById(movieNN.id)
            // Checking before inserting means a repeated add makes no second insert call, and any
            // error is only printed.
            if (favoriteSerial == null) {
                presenter.repository.insertToFavoriteSerials(movieNN)
            }
        } else {
            val favoriteMovie = presenter.repository.getFavoriteMovieById(movieNN.id)
            if (favoriteMovie == null) {
                presenter.repository.insertToFavoriteMovies(movieNN)
            }
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
