/*
 * Feeds a paged movie list to the view. On first attach it shows a loader, waits half a second,
 * builds a pager over MoviesPagingSource and pushes each PagingData emission to the view. A
 * refresh goes through the adapter, and the new data arrives on the same collected flow.
 */
package mobi.quasatec.mvp.presenter.catalog

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.paging.cachedIn
import app.paging.MoviesPagingSource
import app.view.BaseView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.MoviesRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class MoviesPresenter(val moviesRepository: MoviesRepository) : MvpPresenter<MoviesPresenter.MoviesView>() {

    /**
     * The list commands are queued and replayed when the view reattaches. The loading and
     * openMovie commands run only once.
     */
    @AddToEnd
    interface MoviesView : MvpView, BaseView {
        @OneExecution
        fun showLoading()

        @OneExecution
        fun hideLoading()

        @OneExecution
        fun openMovie(movie: Movie)

        fun showMovies(movies: PagingData<Movie>)

        fun clearMovies()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.showLoading()
            delay(500L)
            // Pages hold 10 items and start at key 0. The factory is called again on each refresh,
            // because an invalidated paging source cannot be reused.
            val pagingPager = Pager(
                PagingConfig(pageSize = 10),
                initialKey = 0,
                pagingSourceFactory = {
                    MoviesPagingSource(moviesRepository, MoviesListCallback(this@MoviesPresenter), 1)
                }
            )
            // cachedIn keeps loaded pages in presenterScope, so a new collector does not start
            // loading from scratch.
            val pagingFlow = pagingPager.flow.cachedIn(presenterScope)
            // collect suspends for the presenter's whole lifetime. Each emission clears the list
            // first, so the view holds only the latest PagingData.
            pagingFlow.collect {
                viewState.clearMovies()
                viewState.hideLoading()
                viewState.showMovies(it)
            }
        }
    }

    /**
     * Pull to refresh and the retry after an error: the adapter drops its pages and loads again
     * from the first, and the new paging data reaches the view through the flow above.
     */
    fun refreshMovies(adapter: PagingDataAdapter<Movie, *>) = adapter.refresh()

}
