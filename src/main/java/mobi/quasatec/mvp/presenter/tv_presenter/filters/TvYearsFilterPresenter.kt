/*
 * Maps the year bounds stored in FiltersRepository to a PeriodItem for the TV years picker. It
 * returns a preset template when the bounds match one, and otherwise a custom period built from
 * the bounds. resolveYearsPeriod also records the result in currentPeriod.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import android.util.Log
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import mobi.quasatec.data.repositories.FiltersRepository
import app.model.PeriodItem

class TvYearsFilterPresenter(
        val repository: FiltersRepository
) : MvpPresenter<TvYearsFilterPresenter.YearsFilterView>() {

    val logTag = "Filter"
    /**
     * Reading it before resolveYearsPeriod sets it throws; the 0-and-0 path returns without
     * setting it.
     */
    lateinit var currentPeriod: PeriodItem

    @StateStrategyType(SkipStrategy::class)
    interface YearsFilterView : MvpView {
        @StateStrategyType(SingleStateStrategy::class)
        fun showCysaRa()

        @StateStrategyType(SingleStateStrategy::class)
        fun resetYears()

        @StateStrategyType(SingleStateStrategy::class)
        fun showYearsPeriods(periods: List<PeriodItem>, selectedPeriod: String)
    }

    fun resolveYearsPeriod(): PeriodItem {
        val yearFrom = repository.yearFrom
        val yearTo = repository.yearTo
        if (yearFrom == 0 && yearTo == 0) {
            return PeriodItem.TEMPLATES.first()
        }
        try {
            // A missing match becomes an exception only to reach the log line below.
            val period = PeriodItem.TEMPLATES.firstOrNull { it.yearFrom == yearFrom && it.yearTo == yearTo }
                    ?: throw NullPointerException()
            currentPeriod = period
            return period
        } catch (e: NullPointerException) {
            Log.d(logTag, "Years period with given conditions not found in the templates of years period")
        }
        // For stored bounds 1990 and 2000 with no matching template, this builds a period with
        // "1990-2000" as its first and last arguments.
        return PeriodItem("$yearFrom-$yearTo", yearFrom, yearTo, "$yearFrom-$yearTo")
                .also { currentPeriod = it }
    }
}
