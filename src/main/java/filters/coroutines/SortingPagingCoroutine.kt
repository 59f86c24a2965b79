/*
 * Builds a Paging 3 flow of sorted search results, caches it in the presenter's scope and hands
 * each PagingData to the view; loadMovies starts this in a coroutine so its caller never suspends.
 */
package filters.coroutines

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.search.SearchPagingSource
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.mvp.presenter.filters.SortingPresenter
import kotlinx.coroutines.launch
import moxy.presenterScope

class SortingPagingCoroutine(
    private val presenter: SortingPresenter,
    private val filter: SearchFilter,
    private val query: String
) {
    suspend operator fun invoke() {
        val pagingSource = Pager(PagingConfig(pageSize = 10), initialKey = 0) {
            // The pager calls this factory for each new paging source, such as after an
            // invalidation, so every source gets its own SortingCallback.
            SearchPagingSource(
                filter = filter,
                sortBy = query,
                repository = presenter.moviesRepository,
                notifier = SortingCallback(presenter),
                movies = presenter.isMovie
            )
        }
            .flow
            .cachedIn(presenter.presenterScope)
        // collect suspends until the presenter scope is cancelled; each emitted PagingData clears
        // the list and hides loading before it is shown.
        pagingSource.collect {
            presenter.viewState.clearList()
            presenter.viewState.hideLoading()
            presenter.viewState.showPagingData(it)
        }
    }
}

/**
 * Pages the titles that match filter, sorted by sortBy.
 */
fun SortingPresenter.loadMovies(sortBy: String, filter: SearchFilter) {
    presenterScope.launch { SortingPagingCoroutine(this@loadMovies, filter, sortBy)() }
}
