/*
 * Deletes a title's id from the repository's favourite serials or favourite movies, chosen by its
 * serial flag; a null title is ignored and errors are only printed.
 */
package app.details.tasks

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.MovieDetailsPresenter

suspend fun CoroutineScope.FavoriteRemoveCoroutine(movie: Movie?, presenter:MovieDetailsPresenter): Unit {
    try {
        val movieNN = movie ?: return
        if (movieNN.serial) {
            presenter.repository.deleteFavoriteSerialById(movieNN.id)
        } else {
            presenter.repository.deleteFavoriteMovieById(movieNN.id)
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
