/*
 * Handles clicks in the sorting filter. Type 0 and every other type both call the view state's
 * resetSorting, so the type value changes nothing.
 */
package eb

import android.view.View

import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController

class SortingFilterListener(
    val controller: TvSortingFilterController,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> controller.presenter.viewState.resetSorting()
            else -> controller.presenter.viewState.resetSorting()
        }
    }
}
