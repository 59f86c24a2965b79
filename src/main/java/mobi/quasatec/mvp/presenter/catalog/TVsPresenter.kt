/*
 * Declares the TV channels presenter and its view contract. The presenter holds public references
 * to a TvRepository and a TvChannelsHelper but issues no view commands itself.
 */
package mobi.quasatec.mvp.presenter.catalog

import app.jaltevel.TvChannelsHelper
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.repositories.TvRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution
import app.view.BaseView

class TVsPresenter(
        val tvRepository: TvRepository,
        val tvChannelsHelper: TvChannelsHelper
) : MvpPresenter<TVsPresenter.TVsView>() {

    @AddToEnd
    interface TVsView : MvpView, BaseView {
        @OneExecution
        fun showChannel(tvChannel: TvChannel, position: Int)

        /**
         * Unlike the one-shot commands, every showError call is queued and replayed to a view that
         * attaches later, so repeated errors accumulate.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showError()

        @OneExecution
        fun showLoading()

        @OneExecution
        fun hideLoading()

        @OneExecution
        fun showChannels(listTv: List<TvChannel>)
    }
}
