/*
 * Routes clicks on the main TV filters screen by type. It opens the genre, country or year picker
 * through the view state, applies all filters, clears every filter, or saves the rating range.
 */
package eb

import android.view.View

import mobi.quasatec.ui.tv_controller.filters.TvFiltersController

class TvFiltersListener(
    val controller: TvFiltersController,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // type selects the action; values outside 0 to 5 open the genre picker, just like 0.
        when (type) {
            0->  controller.presenter.viewState.openGenreFilter()
            1-> {
                val presenter = controller.presenter
                // The repository is cleared before loadFilters reloads the filters.
                presenter.repository.clearAllFilters()
                presenter.loadFilters()
            }
            2-> controller.presenter.viewState.openCountryFilter()
            3-> controller.presenter.viewState.applyAllFilters()
            4-> controller.presenter.viewState.openYearFilter()
            5-> {
                val presenter = controller.presenter
                // Both picker bounds go straight to the repository, and the view state is not
                // notified.
                val value = controller.ratingPicker.value
                val valueMax = controller.ratingPicker.valueMax
                presenter.repository.saveRatings(value, valueMax)
            }
            else -> controller.presenter.viewState.openGenreFilter()
        }
    }
}
