/*
 * Declares the year range filter presenter over FiltersRepository and its view. Each command
 * replaces all earlier queued ones, so a reattached view sees only the last state.
 */
package mobi.quasatec.mvp.presenter.filters

import mobi.quasatec.data.repositories.FiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

class YearsFilterPresenter(
        val repository: FiltersRepository
) : MvpPresenter<YearsFilterPresenter.YearsFilterView>() {

    /**
     * By this default, commands are dropped while no view is attached, but every method below
     * overrides it.
     */
    @StateStrategyType(SkipStrategy::class)
    interface YearsFilterView : MvpView {
        @StateStrategyType(SingleStateStrategy::class)
        fun showLoading()

        @StateStrategyType(SingleStateStrategy::class)
        fun showEmpty()

        @StateStrategyType(SingleStateStrategy::class)
        fun showYearRange(yearFrom: Int, yearTo: Int)

        @StateStrategyType(SingleStateStrategy::class)
        fun hideProgress()
    }
}
