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
        private val repository: FiltersRepository,
        private val appDataManager: AppDataManager
) : MvpPresenter<TvGenreFilterPresenter.GenreFilterView>() {

    var selectedGenreIds = repository.idsGenres

    fun loadGenres() {
        val genres = appDataManager.genre
        val selected = repository.idsGenres
        viewState.showGenres(genres, selected)
    }

    interface GenreFilterView : MvpView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun resetGenres()
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showGenres(genres: List<Genre>, selected: List<String>)
    }
}
