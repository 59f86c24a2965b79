/*
 * Backs the TV genre picker. loadGenres shows every genre from AppDataManager with the stored
 * selection, and saveGenres replaces the selection and persists it. selectGenresApply persists the
 * current selection again before closing the view.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import moxy.InjectViewState
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@InjectViewState
class TvGenreFilterPresenter(
        val filtersRepository: FiltersRepository,
        private val appDataManager: AppDataManager
) : MvpPresenter<TvGenreFilterPresenter.GenreFilterView>() {

    /**
     * Starts as the repository's ids read at construction; afterwards only saveGenres or an
     * outside assignment changes it.
     */
    var selectedGenreIds = filtersRepository.idsGenres

    fun loadGenres() {
        val genres = appDataManager.genre
        val selected = filtersRepository.idsGenres
        viewState.showGenres(genres, selected)
    }

    /**
     * Each toggle is kept at once, so leaving the picker needs no further save.
     */
    fun saveGenres(ids: List<String>) {
        selectedGenreIds = ids
        // Converting to a set drops repeated ids, so ["3", "3", "7"] is stored as two ids.
        filtersRepository.saveGenres(ids.toSet())
    }

    /**
     * Stores the genres selected here and closes the picker.
     */
    fun selectGenresApply() {
        filtersRepository.saveGenres(selectedGenreIds.toSet())
        viewState.resetGenres()
    }

    interface GenreFilterView : MvpView {
        /**
         * resetGenres is not replayed when the view reattaches.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun resetGenres()
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showGenres(genres: List<Genre>, selected: List<String>)
    }
}
