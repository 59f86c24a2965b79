/*
 * Runs the search screen's starting state and suggestion timing. restoreLastQuery chooses between
 * the saved recent queries and the repository's popular ones. restartTimer hands each query to a
 * restarter built around this presenter. The view contract sets which commands are replayed when
 * the view reattaches.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search

import android.content.Context
import android.os.CountDownTimer

import app.tvsearch.SearchTimerRestarter
import app.view.BaseView
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvSearchPresenter(
    val context: Context,
    val repository: SearchLastQueryRepository
) : MvpPresenter<TvSearchPresenter.TvSearchView>() {

    /**
     * Starts as null, and no method in this class reads or assigns it.
     */
    var countDownTimer: CountDownTimer? = null

    fun restoreLastQuery() {
        val queries = repository.lastQuery
        // Null and empty are treated alike. With lastQuery = [] the popular list is shown, and
        // with ["cat"] the view gets showLastQuery(["cat"]).
        if (queries.isNullOrEmpty()) {
            viewState.showPopularQueries(repository.getPopularQueries(), context)
        } else {
            viewState.showLastQuery(queries, context)
        }
    }

    /**
     * Looks up suggestions for the query once it has stood unchanged for the debounce delay.
     */
    fun restartTimer(query: String) = SearchTimerRestarter(this, query).restart()

    /**
     * This is only the default strategy. Every method below names its own, which takes precedence.
     */
    @StateStrategyType(AddToEndStrategy::class)
    interface TvSearchView : MvpView, BaseView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onEmptySuggests()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun clearSearchField()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showQuery(query: String)

        // Each result set is appended and replayed in order on reattach.
        @StateStrategyType(AddToEndStrategy::class)
        fun showSearchResults(movies: List<Movie>, title: String, context: Context)

        // AddToEndSingleStrategy drops earlier calls of this command, so only the latest popular
        // list is replayed.
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showPopularQueries(list: List<String>, context: Context)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLastQuery(queries: List<String>, context: Context)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onEmptyResult()
    }
}
