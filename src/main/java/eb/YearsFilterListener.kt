/*
 * Handles clicks in the years filter: type 0 restores the ALL_TIME period, and any other type
 * calls the view state's resetYears.
 */
package eb

import android.view.View

import app.model.PeriodItem

import mobi.quasatec.ui.tv_controller.filters.TvYearsFilterController

class YearsFilterListener(
    val controller: TvYearsFilterController,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val presenter = controller.presenter
                val filtersRepository = presenter.repository
                val defaultYearRange = PeriodItem.ALL_TIME
                // The ALL_TIME range is stored first. The template list is then shown together
                // with ALL_TIME's title, which matches the period just saved.
                filtersRepository.saveYears(
                    defaultYearRange.yearFrom,
                    defaultYearRange.yearTo
                )
                presenter.viewState.showYearsPeriods(
                    PeriodItem.TEMPLATES,
                    defaultYearRange.title
                )
            }
            1 -> controller.presenter.viewState.resetYears()
            else -> controller.presenter.viewState.resetYears()
        }
    }
}
