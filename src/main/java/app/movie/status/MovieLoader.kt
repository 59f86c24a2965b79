package app.movie.status

import mobi.quasatec.data.model.Movie
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import moxy.presenterScope

class MovieLoader(private val presenter: TvMoviesPresenter, private val movieId: String) {
    /**
     * A null result and a failed fetch end the same way: the view is left unchanged.
     */
    suspend fun load() {
        // A failed load is ignored and nothing is opened
        val movieData: Movie? = runCatching { presenter.moviesRepository.getMovie(movieId) }.getOrNull()
        if (movieData != null) {
            presenter.viewState.openMovie(movieData)
        }
    }
}

/**
 * Opens the movie of a deep link by its id, in the presenter's scope.
 */
fun TvMoviesPresenter.loadMovieById(movieId: String) {
    presenterScope.launch { MovieLoader(this@loadMovieById, movieId).load() }
}
