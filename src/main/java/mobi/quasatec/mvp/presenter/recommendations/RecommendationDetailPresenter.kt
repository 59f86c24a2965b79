/*
 * Declares a detail-screen contract that also inherits BaseView. The presenter has no logic. Every
 * command is one-off, so once delivered, none is replayed on a later attach.
 */
package mobi.quasatec.mvp.presenter.recommendations

import mobi.quasatec.data.model.Movie
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.view.BaseView

class RecommendationDetailPresenter : MvpPresenter<RecommendationDetailPresenter.RecommendationDetailView>() {

    interface RecommendationDetailView : MvpView, BaseView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLoading()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showPlayer()
    }
}
