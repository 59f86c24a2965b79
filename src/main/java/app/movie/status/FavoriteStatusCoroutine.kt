package app.movie.status

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

class FavoriteStatusCoroutine(
    val movie: Movie?,
    val presenter: TvMovieDetailsPresenter
) {
    // Adds the movie or serial to favorites unless it is stored there already.
    suspend fun CoroutineScope.invoke() {
        try {
            val repo = presenter.detailMovieRepository
            movie?.let {
                if (movie.serial) {
                    if (repo.getFavoriteSerialById(movie.id) == null) {
                        repo.insertToFavoriteSerials(movie)
                    }
                } else {
                    if (repo.getFavoriteMovieById(movie.id) == null) {
                        repo.insertToFavoriteMovies(movie)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
