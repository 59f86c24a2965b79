package app.catalog

import mobi.quasatec.data.model.Movie
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter
import moxy.presenterScope

internal class MovieDetailsTask(
    private val presenter: MoviesPresenter,
    private val movieId: String
) {

    suspend fun run() {
        // Any load failure is swallowed, and the view is then left unchanged.
        val movie: Movie? = try {
            presenter.moviesRepository.getMovie(movieId)
        } catch (e: Throwable) {
            null
        }

        movie?.let {
            presenter.viewState.openMovie(it)
        }
    }
}

/**
 * Opens the movie of a deep link by its id, in the presenter's scope.
 */
fun MoviesPresenter.getMovieInfo(movieId: String) {
    presenterScope.launch { MovieDetailsTask(this@getMovieInfo, movieId).run() }
}
