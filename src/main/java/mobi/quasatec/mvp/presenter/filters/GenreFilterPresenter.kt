/*
 * Declares the genre filter presenter, marked for Moxy view state injection, and the view it
 * drives. The presenter holds the filters repository and the app data manager but issues no
 * commands here.
 */
package mobi.quasatec.mvp.presenter.filters

import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

@InjectViewState
class GenreFilterPresenter(
        val repository: FiltersRepository,
        val appDataManager: AppDataManager
) : MvpPresenter<GenreFilterPresenter.GenreFilterView>() {

    @AddToEnd
    interface GenreFilterView : MvpView {
        @StateStrategyType(value= OneExecutionStateStrategy::class)
        fun showLoading()
        /**
         * AddToEndSingleStrategy removes any earlier showGenres from the queue, so only the latest
         * genre list is replayed.
         */
        @StateStrategyType(value=AddToEndSingleStrategy::class)
        fun showGenres(listCategory: List<Genre>)
        @OneExecution
        fun showGenreIds(listCategory: List<String>)
    }
}
