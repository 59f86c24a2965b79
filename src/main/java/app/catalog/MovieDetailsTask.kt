package app.catalog

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter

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
