/*
 * Dispatches a click to one of three presenter actions chosen by the clearButtonId fixed at
 * construction, so an instance always performs the same action.
 */
package app.ui.listeners

import android.view.View

import mobi.quasatec.ui.controller.filters.CountryFilterController

class CountryFilterClickListener(
    private val controller: CountryFilterController,
    private val clearButtonId: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when (clearButtonId) {
            0 -> { // saves the countries picked in the selection tracker
                controller.presenter.filtersRepository.saveCountries(
                    controller.selectionTracker?.selection!!.toList()
                )
                // Loading is shown only after the selection has gone to the filters repository.
                controller.presenter.viewState.showLoading()
            }
            1 -> {
                controller.presenter.viewState.hideLoading()
            }
            else -> {
                // Any id other than 0 or 1, such as 2 or -1, shows the empty state.
                controller.presenter.viewState.showEmpty()
            }
        }
    }
}
