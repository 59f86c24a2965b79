/*
 * Declares the country filter presenter and the view contract it drives. The presenter only holds
 * the filters repository and the app data manager.
 */
package mobi.quasatec.mvp.presenter.filters

import mobi.quasatec.data.model.Country
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

class CountryFilterPresenter(
        val filtersRepository: FiltersRepository,
        val appDataManager: AppDataManager
) : MvpPresenter<CountryFilterPresenter.CountryFilterView>() {

    /**
     * By this default, commands are dropped while no view is attached, but every method below
     * overrides it.
     */
    @StateStrategyType(value = SkipStrategy::class)
    interface CountryFilterView : MvpView {
        /**
         * SingleStateStrategy clears the queued commands before adding this one, so the loading,
         * empty, hide and list states replace each other and only the latest is replayed.
         */
        @StateStrategyType(value = SingleStateStrategy::class)
        fun showLoading()
        @StateStrategyType(value = SingleStateStrategy::class)
        fun showEmpty()
        /**
         * Selected country ids are delivered once, to the current view or to the next one to
         * attach, then forgotten.
         */
        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showSelectedIds(listCountry: List<Long>)
        @StateStrategyType(value = SingleStateStrategy::class)
        fun hideLoading()
        @StateStrategyType(value = SingleStateStrategy::class)
        fun showCountries(countries: List<Country>)
    }
}
