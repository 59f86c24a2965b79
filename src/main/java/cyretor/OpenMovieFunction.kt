package cyretor

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.CyreTorPresenter
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorController

/**
 * Same as OpenDetailFunction but for a movie; the cast requires a CyreTorView.
 */
class OpenMovieFunction(private val controller: CyreTorController) : Function1<Movie, Unit>{
    override fun invoke(movie: Movie) {
        (controller.presenter.viewState as CyreTorPresenter.CyreTorView).showMovie(movie)
    }
}
