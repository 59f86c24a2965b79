/*
 * Declares a presenter that only holds a recommendations repository, together with the view
 * contract for a collections screen. Under these strategies the collections list is replayed to a
 * view that reattaches, and the other commands run once.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations

import app.view.BaseView
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class CyreTorPresenter(val recommendationsRepository: RecommendationsRepository) :
    MvpPresenter<CyreTorPresenter.CyreTorView>() {

    interface CyreTorView : MvpView, BaseView {
        /**
         * AddToEndStrategy appends each call, so every list shown so far is replayed, in order, to
         * a new view.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showCollections(collections: List<Collection>)

        /**
         * Runs once and is not replayed, so a recreated view does not move its focus again.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setInitialFocus()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showCollection(collection: Collection)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setLoading(show: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)
    }
}
