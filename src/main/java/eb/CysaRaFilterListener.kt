/*
 * Handles clicks in the year range filter: type 0 resets and then updates the years, type 1 saves
 * the range from both pickers and resets the view state, and any other type only resets the view
 * state.
 */
package eb

import android.view.View
import cysara.resetViewState
import cysara.resetYears
import cysara.saveYears
import cysara.updateYears

import mobi.quasatec.ui.tv_controller.filters.TvCysaRaFilterController

class CysaRaFilterListener(
    val controller: TvCysaRaFilterController,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                controller.presenter.resetYears()
                controller.presenter.updateYears()
            }
            1 -> {
                // Both picker values are read at click time, before resetViewState runs.
                controller.presenter.saveYears(
                    controller.pickerFrom.value,
                    controller.pickerTo.value
                )
                controller.presenter.resetViewState()
            }
            else -> {
                controller.presenter.resetViewState()
            }
        }
    }
}
