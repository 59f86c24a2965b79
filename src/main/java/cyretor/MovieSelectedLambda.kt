package cyretor

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorDetailController

/**
 * Passes the chosen movie to the detail view.
 */
class MovieSelectedLambda(val controller: CyreTorDetailController): Function1<Movie, Unit>{
    override fun invoke(movie: Movie) {
        controller.presenter.viewState.showMovie(movie)

    }
}
