package mobi.quasatec.mvp.presenter.tv_presenter.recommendations

import app.view.BaseView
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.SearchFilter

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvRecommendationDetailPresenter :
    MvpPresenter<TvRecommendationDetailPresenter.TvRecommendationDetailView>() {

    /**
     * A movie chosen in the collection's grid opens its details.
     */
    fun openMovieDetailsView(movie: Movie) {
        viewState.showMovie(movie)
    }

    /**
     * Where the screen hands a filter result (request 1019). Nothing sends that request, since the
     * filters button has no action, and the view has no command that shows another list, so
     * nothing is reloaded.
     */
    fun loadRecommendationsWithFilters(id: Long, filter: SearchFilter) {
    }

    /**
     * Every command here uses OneExecutionStateStrategy, so none is replayed when a view
     * reattaches and a recreated view starts blank.
     */
    interface TvRecommendationDetailView : MvpView, BaseView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openFilters()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun popDetailsController()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)
    }
}
