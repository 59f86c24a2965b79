/*
 * Declares the commands a deletion screen accepts. The presenter adds no logic, so the Moxy
 * strategies alone decide what a reattached view replays.
 */
package mobi.quasatec.mvp.presenter.profile

import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.MoviesState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class DeletePresenter :
    MvpPresenter<DeletePresenter.DeleteView>() {

    interface DeleteView : MvpView {
        /**
         * Clears the queued commands and keeps only this call, so a reattached view gets just the
         * latest list.
         */
        @StateStrategyType(SingleStateStrategy::class)
        fun showDeleteFavorites(favs: List<DeleteFavoriteModel>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showDeletedIds(ids: List<Long>, state: MoviesState)
    }

}
