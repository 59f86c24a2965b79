/*
 * A TV search screen controller, bound to a Moxy presenter, uses one RecyclerView to show either
 * recent queries or movie suggestions, depending on whether the trimmed search text is empty.
 * Typed text goes to the presenter's timer, and the presenter answers through the view callbacks
 * below. Those callbacks fill a list, show an empty or error state, or push a details, results or
 * connection-error controller. Because retainViewMode is RETAIN_DETACH, the adapters outlive
 * detach and are dropped only in onDestroy. onCreateView builds them, and restores the last query,
 * only while either one is null. initDependencies builds the presenter from the application's
 * Dagger component.
 */
package mobi.quasatec.ui.tv_controller.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent
import editor.SearchEditorActionListener
import app.tvcontroller.TvConnectionErrorFragment
import app.ui.filter.MovieSuggestAdapter
import app.ui.filter.StringQueryAdapter
import ui.search.SearchMovieClickHandler
import ui.search.SearchQueryHandler

import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController

import mobil.zona.R

import moxy.presenter.InjectPresenter

class TvSearchController : BaseMvpFragment(),
    TvSearchPresenter.TvSearchView {

    @InjectPresenter
    lateinit var presenter: TvSearchPresenter
    var recentQueriesAdapter: StringQueryAdapter? = null
    var suggestionsAdapter: MovieSuggestAdapter? = null
    lateinit var searchField: AppCompatEditText
    lateinit var titleTextView: AppCompatTextView
    lateinit var sideList: RecyclerView

    /**
     * RETAIN_DETACH keeps the inflated view across detach, so onCreateView and its listener setup
     * do not rerun on every detach.
     */
    init {
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        Log.d("search lifecycle", "onCreateView")
        val root = inflater.inflate(R.layout.view_tv_controller_search, container, false)
        searchField = root.findViewById(R.id.searchField)
        sideList = root.findViewById(R.id.sideList)
        titleTextView = root.findViewById(R.id.titleTextView)
        // The adapters are null on first creation or after onDestroy, so this branch runs once per
        // adapter lifetime and starts with the recent-queries list.
        if (suggestionsAdapter == null || recentQueriesAdapter == null) {
            presenter.restoreLastQuery()
            suggestionsAdapter = MovieSuggestAdapter(SearchMovieClickHandler(this))
            recentQueriesAdapter = StringQueryAdapter(SearchQueryHandler(this))
            sideList.adapter = recentQueriesAdapter
            sideList.layoutManager = LinearLayoutManager(
                sideList.context,
                LinearLayoutManager.VERTICAL, false
            )
        }
        // Pressing D-pad up from the field moves focus to the search button.
        searchField.nextFocusUpId = R.id.searchButton

        searchField.setOnEditorActionListener(SearchEditorActionListener(this))
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Trimming picks the branch, so input of only spaces counts as empty and returns
                // to the recent-queries list.
                editable?.toString()?.trim()?.let {
                    if (it.isNotEmpty()) {
                        // The adapter is swapped only on the first non-empty keystroke, so later
                        // keystrokes do not reset the suggestion list.
                        if (sideList.adapter != suggestionsAdapter) {
                            sideList.adapter = suggestionsAdapter
                            sideList.swapAdapter(suggestionsAdapter, true)
                        }
                        presenter.restartTimer(it)
                    } else {
                        // When the text is empty, the title is shown again and recent queries are
                        // reloaded, which reaches showLastQuery.
                        titleTextView.visibility = View.VISIBLE
                        presenter.viewState.clearSearchField()
                        presenter.restoreLastQuery()
                        presenter.restoreLastQuery()
                    }
                }
            }

        })

        return root

    }

    /**
     * Clearing both adapters makes the next onCreateView build them again.
     */
    override fun onDestroy() {
        super.onDestroy()
        suggestionsAdapter = null
        recentQueriesAdapter = null
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Focusing the field on attach makes remote or keyboard input go straight to the search
        // text.
        searchField.requestFocus()
    }

    /**
     * Resets the suggestion data and sets the "nothing found" text, but unlike onEmptyResult it
     * leaves the title's visibility unchanged.
     */
    override fun onEmptySuggests() {
        suggestionsAdapter?.let {
            it.movies = listOf()
            it.query = ""
        }
        titleTextView.text = resources?.getString(R.string.nothing_founded)
    }

    override fun onEmptyResult() {
        titleTextView.visibility = View.VISIBLE
        titleTextView.text = resources?.getString(R.string.nothing_founded)
    }

    override fun showError(messageId: Int) {
        // Without an attached view there is no context, so the toast is skipped.
        view?.context?.let {
            Toast.makeText(it, messageId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showSearchResults(suggests: List<Movie>, query: String, context: Context) {
        titleTextView.visibility = View.GONE
        suggestionsAdapter?.let {
            it.movies = suggests
            it.query = query
        }
        suggestionsAdapter?.notifyDataSetChanged()
    }

    override fun showError(message: String) {
        view?.context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showConnectionError() {
        router?.let {
            // The error controller gets this controller as its target and slides in with a 1000 ms
            // horizontal push.
            val controller = TvConnectionErrorFragment(876489)
            controller.targetController = this
            it.pushController(
                RouterTransaction.with(controller)
                    .pushChangeHandler(HorizontalChangeHandler(1000))
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

    override fun clearSearchField() {
        searchField.text?.clear()
    }

    override fun showQuery(query: String) {
        // The results screen is pushed on the parent controller's router, so nothing happens when
        // there is no parent or router.
        val controller = TvSearchResultsController(query)
        parentController?.let {
            it.router?.let { router ->
                router.pushController(
                    RouterTransaction.with(controller)
                        .pushChangeHandler(FadeChangeHandler())
                        .popChangeHandler(FadeChangeHandler())
                )
            }
        }
    }

    override fun showLastQuery(queries: List<String>, context: Context) {
        titleTextView.visibility = View.VISIBLE
        titleTextView.text = context.getString(R.string.recent_queries)
        // Clearing the pool keeps view holders made by the suggestion adapter from being reused
        // for query rows after the swap back.
        sideList.recycledViewPool.clear()
        recentQueriesAdapter?.items = queries
        recentQueriesAdapter?.notifyDataSetChanged()
        sideList.adapter = recentQueriesAdapter
    }

    /**
     * Popular queries are not shown on this screen.
     */
    override fun showPopularQueries(popularQueries: List<String>, context: Context) {
    }

    override fun showMovie(movie: Movie) {
        val controller = TvMovieDetailsController(movie)
        parentController?.router?.let {
            it.pushController(RouterTransaction.with(controller).apply {
                pushChangeHandler(FadeChangeHandler())
                popChangeHandler(FadeChangeHandler())
            })
        }
    }

    override fun initDependencies() {
        // The cast throws if the application component is any other type.
        val component = Application.requireComponent() as DaggerAppComponent
        presenter = TvSearchPresenter(
            component.appContext.get(),
            component.searchLastQueryRepository
        )
    }
}
