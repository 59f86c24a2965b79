package cyretor

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorController

/**
 * Same as OpenDetailFunction but for a movie.
 */
class OpenMovieFunction(private val controller: CyreTorController) : Function1<Movie, Unit>{
    override fun invoke(movie: Movie) {
        controller.presenter.viewState.showMovie(movie)
    }
}
