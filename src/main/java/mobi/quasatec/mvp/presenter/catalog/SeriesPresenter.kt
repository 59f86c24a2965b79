/*
 * Drives a paged list of series entries for a Moxy view. When the first view attaches, a coroutine
 * shows the loading state, waits 500 ms and then collects a Pager. The Pager's source reports
 * empty and failed loads back to this presenter's viewState through SeriesListCallback, and each
 * emitted PagingData replaces the list. refreshMovies reloads through whichever adapter the view
 * passes in.
 */
package mobi.quasatec.mvp.presenter.catalog

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.MoviesRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution
import app.paging.MoviesPagingSource
import app.view.BaseView

class SeriesPresenter(
        private val repository: MoviesRepository
) : MvpPresenter<SeriesPresenter.SeriesView>() {
    /**
     * Commands without their own annotation, showPagingData and clearList, are queued and replayed
     * to a view that attaches later. The loading commands run once only.
     */
    @AddToEnd
    interface SeriesView : MvpView, BaseView {
        fun showPagingData(seriesData: PagingData<Movie>)
        @OneExecution
        fun hideLoading()
        @OneExecution
        fun showLoading()
        fun clearList()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        presenterScope.launch {
            viewState.showLoading()
            delay(500)
            // Pages hold 10 items and start at key 0. cachedIn keeps loaded pages in
            // presenterScope, so collection shares them until the presenter is destroyed.
            Pager(PagingConfig(pageSize = 10), 0) { MoviesPagingSource(repository, SeriesListCallback(this@SeriesPresenter), 0) }.flow
                    .cachedIn(presenterScope)
                    .collect {
                        // Each new PagingData clears the view and hides the loader first, so the
                        // spinner stays until the first emission.
                        viewState.clearList()
                        viewState.hideLoading()
                        viewState.showPagingData(it)
                    }
        }
    }

    /**
     * Pull to refresh and the retry after an error: the adapter loads again from the first page.
     */
    fun refreshMovies(adapter: PagingDataAdapter<Movie, *>) = adapter.refresh()
}
