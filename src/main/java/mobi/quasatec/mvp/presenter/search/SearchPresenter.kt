/*
 * Drives a movie search screen with Moxy. It reads saved queries and recently viewed movies from
 * SearchLastQueryRepository, saves each submitted query, and streams paged results into
 * SearchView. All work runs in presenterScope. search keeps its coroutine in searchJob, so a new
 * query cancels collection for the previous one. Similar-movie and not-found states reach the view
 * through the SimilarMoviesCallback given to each paging source. The view interface defaults to
 * AddToEndStrategy, and each method's strategy decides whether a reattached view gets that call
 * replayed.
 */
package mobi.quasatec.mvp.presenter.search

import android.content.Context
import android.os.CountDownTimer
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.Skip
import kotlinx.coroutines.Dispatchers
import app.paging.DeviceType
import app.paging.SearchPagingSource
import app.paging.SearchType
import app.search2.CollectionLoader
import app.search2.DebounceRestartJob

class SearchPresenter(
    val context: Context,
    val repository: SearchLastQueryRepository
) : MvpPresenter<SearchPresenter.SearchView>() {

    var countDownTimer: CountDownTimer? = null

    /**
     * Holds the coroutine that collects the current query's pages; every search call replaces it.
     */
    private var searchJob: Job? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // onFirstViewAttach runs once per presenter, not on every reattach, and showInitialState
        // uses Skip, so the start layout is never replayed over later state.
        viewState.showInitialState()
    }

    fun loadLastSearch() {
        presenterScope.launch {
            viewState.setLoading(true, context, false)
            // Only the repository read runs on Dispatchers.IO. The view calls after it run back in
            // presenterScope's context.
            val lastQueries = withContext(Dispatchers.IO) {
                repository.lastQuery
            }
            // A null or empty history shows the empty state, and the recently viewed movies are
            // sent in either case.
            if (lastQueries.isNullOrEmpty()) {
                viewState.showEmpty()
            } else {
                viewState.showLastQueries(repository.lastQuery, context)
            }
            viewState.showLastViews(repository.lastViews)
        }
    }

    fun resetSearch() {
        viewState.clearResults()
        viewState.setLoading(true, context, false)
        // The spinner shows at once, and loadLastSearch sets it again inside its coroutine before
        // the history replaces the cleared results.
        loadLastSearch()
    }

    fun search(query: String) {
        repository.saveIntoLastQuery(query)
        // Cancelling the old job stops its collect, so pages of a superseded query never reach the
        // view.
        searchJob?.cancel()
        searchJob = presenterScope.launch {
            viewState.setPagingLoading(true)
            // Pages hold 10 movies and the first key is 0. cachedIn ties the page cache to this
            // job's scope, so cancelling the job also drops the cache.
            val movies = Pager(
                PagingConfig(
                    pageSize = 10,
                ),
                initialKey = 0
            ) {
                SearchPagingSource(
                    repository,
                    SimilarMoviesCallback(this@SearchPresenter),
                    query,
                    SearchType.ALL,
                    DeviceType.PHONE
                )
            }.flow.cachedIn(this)
            // Each emission hides the paging loader and hands the new PagingData to the view.
            // Because showPagingData uses AddToEndStrategy, a reattached view gets every emission
            // replayed in order.
            movies.collect {
                viewState.setPagingLoading(false)
                viewState.showPagingData(it)
            }
        }
    }

    fun openMovie(movie: Movie) {
        viewState.showMovie(movie)
    }

    /**
     * Suggestions for the query load once it has stood unchanged for the debounce delay.
     */
    fun restartTimer(query: String) {
        presenterScope.launch { DebounceRestartJob(this@SearchPresenter, query)() }
    }

    fun removeSearch(query: String) = repository.deleteString(query)

    fun loadCollection() {
        presenterScope.launch { CollectionLoader(this@SearchPresenter)() }
    }

    @StateStrategyType(AddToEndStrategy::class)
    interface SearchView : MvpView {

        @StateStrategyType(SkipStrategy::class)
        fun showMovies(movies: List<Movie>)

        @StateStrategyType(AddToEndStrategy::class)
        fun showPagingData(data: PagingData<Movie>)

        /**
         * AddToEndSingle keeps only the latest setLoading call for a reattached view.
         */
        @AddToEndSingle
        fun setLoading(state: Boolean, context: Context, animated: Boolean)

        @StateStrategyType(SkipStrategy::class)
        fun setPagingLoading(state: Boolean)

        fun showPlaceholder(context: Context)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSimilarMovies(movies: List<Movie>, query: String, collation: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showNotFound(context: Context)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onError(error: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)

        fun showLastViews(movies: List<Movie>)

        /**
         * Skip calls from here down are not stored, so they are lost if no view is attached when
         * they are made.
         */
        @Skip
        fun showLastQueries(lastQuery: List<String>, context: Context)

        @Skip
        fun showInitialState()

        @Skip
        fun showEmpty()

        @Skip
        fun clearResults()

        @Skip
        fun showCollection(collection: mobi.quasatec.data.model.response.Collection?)

    }
}
