/*
 * Backs the TV sort picker. loadSorting shows the options from AppDataManager with the stored
 * choice, and saveSorting persists a chosen id at once without calling the view.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvSortFilterPresenter(
        private val repository: FiltersRepository,
        private val appDataManager: AppDataManager
) : MvpPresenter<TvSortFilterPresenter.SortFilterView>() {

    /**
     * Shows the sorting options with the stored one selected.
     */
    fun loadSorting() {
        // A null stored sorting falls back to FiltersRepository.DEFAULT_SORT, so the view always
        // gets a selected id.
        viewState.showSorting(appDataManager.sorting, repository.sorting ?: FiltersRepository.DEFAULT_SORT)
    }

    fun saveSorting(id: String) = repository.saveSorting(id)

    interface SortFilterView : MvpView {
        // Nothing in this presenter calls resetSorting.
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun resetSorting()
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showSorting(sorting: List<SortingItem>, selected: String)
    }
}
