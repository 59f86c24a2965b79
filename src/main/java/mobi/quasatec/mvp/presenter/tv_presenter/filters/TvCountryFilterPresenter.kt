/*
 * Backs the TV country picker. loadCountries sends the full country list from AppDataManager along
 * with the ids stored in FiltersRepository. selectCountriesApply saves selectedCountryIds as longs
 * and tells the view to close.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.model.Country
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@InjectViewState
class TvCountryFilterPresenter(
        val filtersRepository: FiltersRepository,
        private val appDataManager: AppDataManager
) : MvpPresenter<TvCountryFilterPresenter.CountryFilterView>() {

    /**
     * Copied from the repository once, when the presenter is built; later repository changes do
     * not refresh it.
     */
    var selectedCountryIds = filtersRepository.idsCountries

    fun loadCountries() {
        val countries = appDataManager.countries
        val selected = filtersRepository.idsCountries
        viewState.showCountries(countries, selected)
    }

    /**
     * Stores the countries selected here and closes the picker.
     */
    fun selectCountriesApply() {
        filtersRepository.saveCountries(selectedCountryIds.map { it.toLong() })
        viewState.resetCountries()
    }

    interface CountryFilterView : MvpView {
        /**
         * Reset runs once and is not replayed on reattach, while only the latest country list is
         * kept for replay.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun resetCountries()
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showCountries(countries: List<Country>, selected: List<Int>)
    }
}
