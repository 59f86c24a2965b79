/*
 * Routes a click to a filters-screen action chosen by the actionId fixed at construction. Ids 0 to
 * 4 open the search, results, genre, country or years views, and any other id resets every filter.
 * The reset path clears the repository first, then redraws the view, and finally clears the
 * controller's applied flag.
 */
package app.ui.listeners

import android.view.View

import mobi.quasatec.ui.controller.filters.FiltersController

class FiltersClickListener(
    private val controller: FiltersController,
    private val actionId: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                with(controller.presenter) {
                    // Opens the search view with the repository's current filter.
                    viewState.showSearchFilter(repository.filter)
                }
            }
            1 -> {
                controller.presenter.viewState.showSearchResults()
            }
            2 -> {
                controller.presenter.viewState.showGenreFilter()
            }
            3 -> {
                controller.presenter.viewState.showCountryFilter()
            }
            4 -> {
                controller.presenter.viewState.showYearsFilter()
            }
            else -> { // resets every filter
                with(controller.presenter) {
                    repository.clearAllFilters()
                    // Runs after clearAllFilters, so the rebuilt filters reflect the cleared
                    // state.
                    viewState.showFilters(buildFilterUi())
                    // The count is fixed at 0 because every filter was just cleared.
                    viewState.showActiveFiltersCount(0)
                    viewState.hideProgress()
                    controller.filtersApplied = false
                }
            }
        }
    }
}
