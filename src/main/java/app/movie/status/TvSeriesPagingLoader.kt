/*
 * Waits two seconds, then pages series search results into the view: each emitted PagingData goes
 * to showSeries and hides the progress indicator.
 */
package app.movie.status

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.search.SearchPagingSource
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import moxy.presenterScope

class TvSeriesPagingLoader(
    private val presenter: TvSeriesPresenter
) {

    suspend fun load() {
        delay(2000L)
        // Pages hold 20 items with a prefetch of 20 and start at key 0; the factory runs again on
        // each invalidation, so every new source reads the current filter and sorting.
        Pager(PagingConfig(pageSize = 20, prefetchDistance = 20), 0) {
            val repository = presenter.moviesRepository
            val listener = TvSeriesRefreshCallback(presenter)
            // Без сохранённой сортировки берётся первая из доступных
            val sorting = presenter.filtersRepository.sorting ?: presenter.appDataManager.sorting.first().id
            SearchPagingSource(presenter.filtersRepository.filter, sorting, repository, listener, false)
        }.flow.cachedIn(presenter.presenterScope).collect {
            presenter.viewState.showSeries(it)
            presenter.viewState.setProgressVisible(false)
        }
    }
}
