/*
 * Runs a paged search for one query. It saves the query, cancels any search still running, waits
 * two seconds, then streams pages from a SearchPagingSource into the view. The
 * SearchResultsCallback given to each source reports empty, error and corrected-query outcomes
 * through this presenter's viewState and context. Only one search job is held at a time.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search

import android.content.Context

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import app.paging.DeviceType
import app.paging.SearchPagingSource
import app.paging.SearchType
import app.view.BaseView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvSearchResultsPresenter(val repository: SearchLastQueryRepository, val context: Context) :
    MvpPresenter<TvSearchResultsPresenter.TvSearchResultsView>() {

    /**
     * Public and starts empty. search works from its own argument and never reads or writes this
     * field.
     */
    var query: String = ""

    /**
     * Holds the running search so that the next call can cancel it.
     */
    private var searchJob: Job? = null

    @StateStrategyType(AddToEndStrategy::class)
    interface TvSearchResultsView : MvpView, BaseView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMessage(context: Context, string: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTabs(visible: Boolean)

        @StateStrategyType(AddToEndStrategy::class)
        fun showResults(movies: PagingData<Movie>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTitle(title: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTabSerials(visible: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSearchStart(context: Context)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun setLoading(loading: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showTabMovies(visible: Boolean)
    }

    fun search(query: String, searchType: SearchType) {
        // The query is saved before the delay, so it is recorded even if the search is cancelled
        // while waiting.
        repository.saveIntoLastQuery(query)
        viewState.showMessage(context, "")
        // Cancelling stops the old job's delay or collection, so pages for an older query cannot
        // arrive after a newer search starts.
        searchJob?.cancel()
        searchJob = presenterScope.launch {
            viewState.showSearchStart(context)
            viewState.setLoading(true)
            // A second call within this wait cancels the first before any pager exists. For
            // example, calls at 0 s and 1 s lead to a single load that starts at 3 s.
            delay(2_000)
            // Pages hold 10 items and loading starts at key 0. The factory builds a new source and
            // a new callback for each paging generation.
            val pager = Pager(PagingConfig(pageSize = 10), 0) {
                SearchPagingSource(
                    repository,
                    SearchResultsCallback(presenter = this@TvSearchResultsPresenter),
                    query,
                    searchType,
                    DeviceType.NOT_PHONE
                )
            }
            // cachedIn keeps loaded pages in this search's scope, so recollecting reuses them instead
            // of reloading. Each emitted PagingData clears loading and is kept for replay by
            // AddToEndStrategy.
            pager.flow
                .cachedIn(this)
                .collect {
                    viewState.setLoading(false)
                    viewState.showResults(it)
                }
        }
    }
}
