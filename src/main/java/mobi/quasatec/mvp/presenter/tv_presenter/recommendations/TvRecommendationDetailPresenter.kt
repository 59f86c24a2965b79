package mobi.quasatec.mvp.presenter.tv_presenter.recommendations

import app.view.BaseView
import mobi.quasatec.data.model.Movie

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvRecommendationDetailPresenter :
    MvpPresenter<TvRecommendationDetailPresenter.TvRecommendationDetailView>() {

    /**
     * Every command here uses OneExecutionStateStrategy, so none is replayed when a view
     * reattaches and a recreated view starts blank.
     */
    interface TvRecommendationDetailView : MvpView, BaseView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showProgress()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun hideProgress()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)
    }
}
