/*
 * Removes the title's watched mark through the presenter's repository, picking the serial or movie
 * delete call by the serial flag. A null movie does nothing; any Throwable is printed and
 * swallowed.
 */
package app.movie.status

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

internal class DeleteWatchedCoroutine(
    private val movie: Movie?,
    private val presenter: TvMovieDetailsPresenter
) {
    suspend operator fun CoroutineScope.invoke() {
        try {
            movie?.run {
                if (serial) presenter.run { detailMovieRepository.deleteWatchedSerialById(id) }
                else presenter.run { detailMovieRepository.deleteWatchedMovieById(id) }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
