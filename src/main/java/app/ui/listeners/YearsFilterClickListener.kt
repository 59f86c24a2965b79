/*
 * Maps one of three keys to a filter-screen action: saving the two picker values as a year range,
 * hiding progress, or showing the empty state.
 */
package app.ui.listeners

import android.view.View
import mobi.quasatec.ui.controller.filters.YearsFilterController

class YearsFilterClickListener(@JvmField val controller: YearsFilterController, @JvmField val key: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (key) {
            0 -> {
                val presenter = controller.presenter
                val yearFrom = controller.pickerFrom.value
                val yearTo = controller.pickerTo.value
                presenter.repository.saveYears(yearFrom, yearTo)
                presenter.viewState.showLoading()
            }
            // Key 1 hides progress, and every other non-zero key shows the empty state.
            1 -> controller.presenter.viewState.hideProgress()
            else -> controller.presenter.viewState.showEmpty()
        }
    }
}
