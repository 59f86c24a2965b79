/*
 * Drives a movie search screen in which a text field feeds SearchPresenter and the presenter
 * answers through the SearchView callbacks. Those callbacks switch the screen between a start area
 * (recent queries, recently viewed movies, a collection or similar titles) and a results list.
 * Typing calls search with paged = false so the presenter restarts its timer, while the keyboard
 * Done action and a tapped recent query call presenter.search directly. The results RecyclerView
 * holds either suggestsAdapter for plain lists or pagingAdapter for PagingData, swapped whenever
 * the other one is needed. Views and adapters are bound in onCreateView; onDestroyView cancels the
 * paging job and clears several adapter references.
 */
package mobi.quasatec.ui.controller.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseMvpFragment

import app.di.DaggerAppComponent

import com.bluelinelabs.conductor.RouterTransaction

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import ui.search.menu.SearchMenuHandler

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.mvp.presenter.search.SearchPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

import mobil.zona.R

import moxy.presenter.InjectPresenter
import moxy.presenterScope

import app.adapters.MovieSearchAdapter

import ui.adapter.MovieAdapter
import ui.adapter.StringQueryAdapter

import app.analytics.hideKeyboard

class SearchController : BaseMvpFragment(), SearchPresenter.SearchView {

    lateinit var layout: LinearLayout
    lateinit var stringRecycler: RecyclerView
    lateinit var scrollView: NestedScrollView
    lateinit var descriptionTv: TextView
    /**
     * These adapters are nullable because onDestroyView sets them to null, and every read of them
     * in this class goes through ?. or let.
     */
    var recentQueriesAdapter: StringQueryAdapter? = null
    var pagingAdapter: MovieSearchAdapter? = null
    /**
     * Holds the coroutine that feeds PagingData into pagingAdapter; each showPagingData call
     * overwrites it, and onDestroyView cancels the one stored last.
     */
    private var pagingJob: Job? = null
    var suggestsAdapter: MovieAdapter? = null
    /**
     * The fully qualified ui.movies.MovieAdapter is a different type from the imported
     * ui.adapter.MovieAdapter: this one takes lists through submitMovies, the other through
     * setMovies.
     */
    var lastRecyclerAdapter: ui.movies.MovieAdapter? = null
    var similarAdapter: ui.movies.MovieAdapter? = null
    lateinit var lastRecycler: RecyclerView
    lateinit var recycler: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var editText: EditText
    lateinit var searchMenuItem: MenuItem
    lateinit var clearBtn: ImageView
    lateinit var lastTextView: TextView
    lateinit var progressBar: ProgressBar
    lateinit var similarRequestsTv: TextView
    lateinit var similarRv: RecyclerView
    lateinit var recentlyVisitedTv: TextView

    /**
     * Checked in setLoading, where a true value stops a non-search load from re-running search on
     * the current text.
     */
    var queryPending: Boolean = false

    /**
     * Moxy reaches this field through SearchController$$PresentersBinder, and initDependencies
     * also assigns it directly.
     */
    @InjectPresenter
    lateinit var presenter: SearchPresenter

    /**
     * Shows the clear button only when the field holds text, with null text counted as empty: ""
     * gives GONE and "a" gives VISIBLE. It runs at setup and after every edit.
     */
    fun clearTextButtonListener() {
        clearBtn.visibility = if ((editText.text?.toString() ?: "").isNotEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Starts true; showLastQueries sets it to false and showEmpty sets it back to true. While it
     * is true, an empty recently-viewed list triggers loadCollection and a non-empty one hides
     * lastTextView.
     */
    var showRecentQueries = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Inflates without attaching; Conductor attaches the returned view itself, and the
        // container only supplies layout params.
        val view = inflater.inflate(R.layout.view_controller_search, container, false)

        recentlyVisitedTv = view.findViewById(R.id.recentlyVisitedTv)
        recycler = view.findViewById(R.id.searchList)
        toolbar = view.findViewById(R.id.toolbar)
        editText = view.findViewById(R.id.searchField)
        stringRecycler = view.findViewById(R.id.stringList)
        scrollView = view.findViewById(R.id.nested_scroll)
        // The item is looked up in the toolbar's menu, so the toolbar in the layout must already
        // contain searchBtn.
        searchMenuItem = toolbar.menu.findItem(R.id.searchBtn)
        clearBtn = view.findViewById(R.id.clear_text)
        lastRecycler = view.findViewById(R.id.lastSeenList)
        layout = view.findViewById(R.id.start_layout)
        lastTextView = view.findViewById(R.id.last_query_tv)
        descriptionTv = view.findViewById(R.id.nothing_founded_description)
        progressBar = view.findViewById(R.id.progressBar)
        similarRequestsTv = view.findViewById(R.id.similar_title_tv)
        similarRv = view.findViewById(R.id.similar_rv)

        // Sets the clear button for the field's starting text before the listeners exist, then
        // calls presenter.loadLastSearch.
        clearTextButtonListener()
        presenter.loadLastSearch()

        toolbar.setNavigationOnClickListener {
            router.handleBack()
        }

        clearBtn.setOnClickListener {
            editText.text.clear()
        }

        // All four movie adapters hand a tapped movie to showMovie, which pushes the details
        // screen.
        pagingAdapter = MovieSearchAdapter { movie ->
            showMovie(movie)
        }

        lastRecyclerAdapter = ui.movies.MovieAdapter { movie ->
            showMovie(movie)
        }

        suggestsAdapter = MovieAdapter { movie ->
            showMovie(movie)
        }

        similarAdapter = ui.movies.MovieAdapter { movie ->
            showMovie(movie)
        }

        // The first callback re-runs a tapped query as a paged search. The second removes the
        // query and then calls loadLastSearch again.
        recentQueriesAdapter = StringQueryAdapter(
            { query ->
                search(query)
            },
            { query ->
                presenter.removeSearch(query)
                presenter.loadLastSearch()
            }
        )

        stringRecycler.adapter = recentQueriesAdapter
        stringRecycler.layoutManager = LinearLayoutManager(stringRecycler.context)

        stringRecycler.setHasFixedSize(true)

        recycler.adapter = suggestsAdapter

        // The three movie lists use WrapContentLinearLayoutManager, which catches layout
        // exceptions, while the query list above uses a plain LinearLayoutManager.
        recycler.layoutManager =
            WrapContentLinearLayoutManager(
                recycler.context,
                RecyclerView.VERTICAL,
                false
            )
        recycler.setHasFixedSize(true)

        similarRv.adapter = similarAdapter
        similarRv.layoutManager =
            WrapContentLinearLayoutManager(
                similarRv.context,
                RecyclerView.HORIZONTAL,
                false
            )
        similarRv.setHasFixedSize(true)

        lastRecycler.adapter = lastRecyclerAdapter
        lastRecycler.layoutManager =
            WrapContentLinearLayoutManager(
                lastRecycler.context,
                RecyclerView.HORIZONTAL,
                false
            )
        lastRecycler.setHasFixedSize(true)

        // The toolbar's menu clicks are handled by SearchMenuHandler, which receives this
        // controller and the root view.
        toolbar.setOnMenuItemClickListener(SearchMenuHandler(this, view))

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit. The text is trimmed and its stars removed before searching,
            // so "  ab* " becomes "ab"; text made only of stars, like "**", ends up empty and
            // nothing is searched. Blank text clears the suggestions and calls loadLastSearch
            // instead.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    clearTextButtonListener()

                    if (s.isNotBlank() && s.isNotEmpty()) {
                        val query = s.trim().toString().replace("*", "")

                        if (query.isNotEmpty() && query.isNotBlank()) {
                            search(query, paged = false)
                        }
                    } else {
                        suggestsAdapter?.setMovies(emptyList())
                        presenter.loadLastSearch()
                    }
                }
            }

        })

        // Only IME_ACTION_DONE is consumed; other actions return false so the default handling
        // runs. Here stars are removed but the text is not trimmed, and an empty field reaches
        // search(""), which resets the search.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.clearFocus()
                val query = editText.text?.toString()
                if (!query.isNullOrEmpty()) {
                    search(query.replace("*", ""))
                } else {
                    search(editText.text.toString())
                }
                true
            } else false
        }
        // Called after the whole tree is inflated so the recursive walk reaches every view.
        setupTouchListeners(view)
        return view
    }

    /**
     * Hides the keyboard first, then cancels the paging job so submitData stops feeding
     * pagingAdapter, and drops the adapter references.
     */
    override fun onDestroyView(view: View) {
        activity?.hideKeyboard()
        super.onDestroyView(view)
        pagingJob?.cancel()
        pagingJob = null
        pagingAdapter = null
        suggestsAdapter = null
        lastRecyclerAdapter = null
        recentQueriesAdapter = null
    }

    /**
     * For an empty list, this hides the recently viewed row, shows lastTextView and similarRv, and
     * requests a collection while showRecentQueries is true. For a non-empty list, it shows the
     * row and hides and empties similarRv. Both cases then reload lastRecycler.
     */
    override fun showLastViews(movies: List<Movie>) {
        if (movies.isEmpty()) {
            recentlyVisitedTv.visibility = View.GONE
            lastRecycler.visibility = View.GONE
            lastTextView.visibility = View.VISIBLE
            if (showRecentQueries) presenter.loadCollection()
            similarRv.visibility = View.VISIBLE
        } else {
            recentlyVisitedTv.visibility = View.VISIBLE
            lastRecycler.visibility = View.VISIBLE

            similarRv.visibility = View.GONE

            if (showRecentQueries)
                lastTextView.visibility = View.GONE
            else lastTextView.visibility = View.VISIBLE

            similarAdapter?.submitMovies(emptyList())
            similarAdapter?.notifyDataSetChanged()
        }

        // Clears pooled view holders and submits an empty list before the real one, so no holder
        // or item from the previous list is reused for the new one.
        lastRecycler.recycledViewPool.clear()
        lastRecyclerAdapter?.submitMovies(emptyList())
        lastRecyclerAdapter?.notifyDataSetChanged()

        lastRecyclerAdapter?.submitMovies(movies)
        lastRecyclerAdapter?.notifyDataSetChanged()
    }

    /**
     * Opens the details screen with a vertical animation on both push and pop.
     */
    override fun showMovie(movie: Movie) {
        router.pushController(
            RouterTransaction.with(
                MovieDetailsController(movie)
            ).apply {
                pushChangeHandler(VerticalChangeHandler())
                popChangeHandler(VerticalChangeHandler())
            }
        )
    }

    /**
     * Replaces the results list with the error texts; with no activity attached, both texts become
     * empty.
     */
    override fun onError(message: String) {
        recycler.visibility = View.GONE
        lastTextView.visibility = View.VISIBLE
        descriptionTv.visibility = View.VISIBLE

        lastTextView
            .setText(
                activity?.getString(
                    R.string.error_default
                )
            )

        descriptionTv.text =
            activity?.getString(R.string.error_internet_connection_default)
    }

    /**
     * Empties and hides the recent-query list and sets showRecentQueries back to true, so the next
     * empty showLastViews call loads the collection again.
     */
    override fun showEmpty() {
        recentQueriesAdapter?.let {
            it.items = emptyList()
            it.notifyDataSetChanged()
        }
        stringRecycler.visibility = View.GONE

        showRecentQueries = true
    }

    /**
     * Non-empty queries switch from the start screen to the results list; an empty one resets the
     * search, reloads recent queries and removes the toolbar navigation icon.
     * Typing passes paged = false: the list then shows the debounced suggestions, not the results.
     */
    fun search(query: String, paged: Boolean = true) {
        if (query.isNotEmpty()) {
            if (layout.visibility == View.VISIBLE)
                layout.visibility = View.GONE

            if (scrollView.visibility == View.VISIBLE)
                scrollView.visibility = View.GONE

            if (recycler.visibility != View.VISIBLE) {
                recycler.visibility = View.VISIBLE
            }

            // showPagingData may have put pagingAdapter in the list, so a new query switches it
            // back to suggestsAdapter before asking for suggestions.
            if (recycler.adapter != suggestsAdapter) {
                recycler.adapter = suggestsAdapter
                recycler.swapAdapter(suggestsAdapter, true)
            }

            if (paged) presenter.search(query) else presenter.restartTimer(query)
        } else {
            presenter.resetSearch()
            presenter.loadLastSearch()
            toolbar.navigationIcon = null
        }
    }

    /**
     * Focuses the field and asks for the soft keyboard; activity!! throws if the controller has no
     * activity.
     */
    override fun showInitialState() {
        editText.requestFocus()
        val imm = activity!!.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun showMovies(suggests: List<Movie>) {
        suggestsAdapter?.setMovies(suggests)
    }

    override fun clearResults() {
        editText.text.clear()
    }

    /**
     * Switches the list to pagingAdapter if needed and submits the data inside a coroutine on the
     * presenter's scope.
     */
    override fun showPagingData(data: PagingData<Movie>) {
        if (recycler.adapter != pagingAdapter) {
            recycler.adapter = pagingAdapter
            recycler.swapAdapter(pagingAdapter, true)
        }

        pagingJob = presenter.presenterScope.launch {
            pagingAdapter?.submitData(data)
        }
    }

    /**
     * A null collection changes nothing; otherwise its title replaces lastTextView's text and its
     * movies fill the similar row.
     */
    override fun showCollection(collection: Collection?) {
        if (collection != null) {
            lastTextView.text = collection.title
            similarAdapter?.submitMovies(collection.data)
        }
    }

    /**
     * Acts only when suggestsAdapter exists and has 0 items; a null adapter makes the comparison
     * null == 0, which is false, so nothing changes.
     */
    override fun showPlaceholder(context: Context) {
        if (suggestsAdapter?.itemCount == 0) {
            lastTextView.text = context.getText(R.string.nothing_founded)
            stringRecycler.visibility = View.GONE
            descriptionTv.visibility = View.VISIBLE
        }
    }

    /**
     * Turning showRecentQueries off means later empty recently-viewed lists stop loading the
     * collection; the similar row is emptied and hidden here as well.
     */
    override fun showLastQueries(queries: List<String>, context: Context) {
        showRecentQueries = false
        lastTextView.text = context.getString(R.string.recent_queries)
        recentQueriesAdapter?.let {
            it.items = queries
            it.notifyDataSetChanged()
        }

        similarAdapter?.submitMovies(emptyList())
        similarRv.visibility = View.GONE
    }

    /**
     * With text in the field and a non-search load, this re-runs a paged search on the current
     * text unless queryPending is set. Otherwise it shows the start area while loading and the
     * results list when loading ends: isLoading = true shows stringRecycler, scrollView and layout
     * and hides recycler.
     */
    override fun setLoading(isLoading: Boolean, context: Context, isSearchRequest: Boolean) {
        if (!editText.text.isNullOrEmpty() && !isSearchRequest) {
            if (!queryPending) {
                search(editText.text.toString())
            }
        } else {
            lastTextView.text = context.getString(R.string.recent_queries)

            descriptionTv.visibility = View.GONE
            descriptionTv.text = activity?.getString(R.string.nothing_description)

            stringRecycler.isVisible = isLoading
            scrollView.isVisible = isLoading
            layout.isVisible = isLoading

            recycler.isVisible = !isLoading

            similarRequestsTv.visibility = View.GONE

            similarRv.visibility = View.GONE
        }
    }

    /**
     * Fills the similar row and puts query and collation into the search_with_mistake text. The
     * progress bar is shown and hidden within the same call, so it ends GONE.
     */
    override fun showSimilarMovies(movies: List<Movie>, query: String, collation: String) {
        progressBar.visibility = View.VISIBLE
        similarRequestsTv.visibility = View.VISIBLE

        lastRecycler.visibility = View.VISIBLE
        recycler.visibility = View.GONE

        similarRv.visibility = View.VISIBLE

        lastTextView.visibility = View.VISIBLE
        lastTextView
            .setText(
                activity!!.getString(
                    R.string.nothing_founded
                )
            )
        similarAdapter?.submitMovies(movies)

        stringRecycler.visibility = View.GONE
        descriptionTv.visibility = View.VISIBLE
        descriptionTv.text =
            activity?.getString(
                R.string.search_with_mistake,
                query, collation
            )

        progressBar.visibility = View.GONE
    }

    /**
     * Shows the nothing_founded text and description, and hides the query list, without touching
     * the results list.
     */
    override fun showNotFound(context: Context) {
        lastTextView.visibility = View.VISIBLE
        lastTextView.text = context.getString(
            R.string.nothing_founded
        )
        stringRecycler.visibility = View.GONE
        descriptionTv.visibility = View.VISIBLE
    }

    /**
     * The progress bar is driven only by this flag during paging, and showSimilarMovies also sets
     * it.
     */
    override fun setPagingLoading(pagingLoading: Boolean) {
        progressBar.isVisible = pagingLoading
    }

    /**
     * Casts the component to DaggerAppComponent, which throws ClassCastException for any other
     * type, then builds the presenter from appContext and searchLastQueryRepository.
     */
    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = SearchPresenter(appComponent.appContext.get(), appComponent.searchLastQueryRepository)
    }

    /**
     * Walks the view tree recursively, and every view that is not an EditText, ViewGroups
     * included, gets a listener. On any touch it shows the search item if the field is empty,
     * clears focus and hides the keyboard. Returning false lets the view handle the touch as
     * usual.
     */
    fun setupTouchListeners(v: View) {
        if (v !is EditText)
            v.setOnTouchListener { touchedView, _ ->
                if (editText.text?.toString().isNullOrEmpty())
                    toolbar.menu.findItem(R.id.searchBtn)
                        .isVisible = true
                editText.clearFocus()
                activity?.hideKeyboard()
                false
            }

        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val innerView = v.getChildAt(i)
                setupTouchListeners(innerView)
            }
        }
    }

    inner class WrapContentLinearLayoutManager(
        context: Context,
        orientation: Int,
        reverseLayout: Boolean
    ) : LinearLayoutManager(context, orientation, reverseLayout) {

        /**
         * Turns off predictive item animations for these lists.
         */
        override fun supportsPredictiveItemAnimations() = false

        // Swallows the inconsistency crash RecyclerView may throw while the data set changes
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            // Only IndexOutOfBoundsException is caught; any other exception from the layout pass
            // still propagates.
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
            }
        }

    }


}
