/*
 * Declares the view contract for a year-range picker; the presenter itself holds only the
 * repository and sends nothing to the view.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.repositories.FiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvCysaRaFilterPresenter(
        val filtersRepository: FiltersRepository
): MvpPresenter<TvCysaRaFilterPresenter.CysaRaFilterView>() {

    /**
     * Both methods override the Skip default, so each call replaces every queued command.
     */
    @StateStrategyType(SkipStrategy::class)
    interface CysaRaFilterView : MvpView {
        @StateStrategyType(SingleStateStrategy::class)
        fun showYearsRange(from: Int, to: Int)
        @StateStrategyType(SingleStateStrategy::class)
        fun resetYearsRange()
    }
}
