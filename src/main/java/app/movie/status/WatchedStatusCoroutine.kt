package app.movie.status

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class WatchedStatusCoroutine(
    val movie: Movie?,
    val presenter: TvMovieDetailsPresenter
) {
    // Marks the movie or serial as watched unless it is stored there already.
    suspend fun CoroutineScope.invoke() {
        try {
            val repo = presenter.detailMovieRepository
            movie?.let {
                if (movie.serial) {
                    if (repo.getWatchedSerialById(movie.id) == null) {
                        repo.insertToWatchedSerials(movie)
                    }
                } else {
                    if (repo.getWatchedMovieById(movie.id) == null) {
                        repo.insertToWatchedMovies(movie)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
