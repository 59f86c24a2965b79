package cyretor

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationDetailPresenter
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorDetailController

/**
 * Passes the chosen movie to the detail view; the cast throws unless viewState is a
 * TvRecommendationDetailView.
 */
class MovieSelectedLambda(val controller: CyreTorDetailController): Function1<Movie, Unit>{
    override fun invoke(movie: Movie) {
        (controller.presenter.viewState as TvRecommendationDetailPresenter.TvRecommendationDetailView).showMovie(movie)

    }
}
