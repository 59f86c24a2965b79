/*
 * Handles clicks in the country filter: types 0 and 1 both call the view state's resetCountries.
 * Any other type clears the country selection and applies it.
 */
package eb

import android.view.View

import mobi.quasatec.ui.tv_controller.filters.TvCountryFilterController

class CountryFilterListener(
    val controller: TvCountryFilterController,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0->  controller.presenter.viewState.resetCountries()
            1->  controller.presenter.viewState.resetCountries()
            else -> {
                val presenter = controller.presenter
                // The stored selection and selectedCountryIds are both emptied before
                // selectCountriesApply runs.
                presenter.filtersRepository.saveCountries(emptyList())
                presenter.selectedCountryIds = emptyList()
                presenter.selectCountriesApply()
            }
        }
    }
}
