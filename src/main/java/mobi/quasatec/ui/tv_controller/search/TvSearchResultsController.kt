/*
 * Shows a TV grid of search results for one query, with movie and series tabs. onCreateView binds
 * the views, picks the column count, stores the query in the presenter, starts a movies search and
 * launches two presence checks. The remaining overrides implement TvSearchResultsView.
 * showSearchStart builds the adapter and grid, and showResults feeds paging data into that
 * adapter, so showSearchStart must run first. The lateinit view fields are set only in
 * onCreateView, so every view callback depends on it having run.
 */
package mobi.quasatec.ui.tv_controller.search

import app.ui.adapters.MovieAdapter
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import com.facebook.shimmer.ShimmerFrameLayout
import app.di.DaggerAppComponent
import app.tvcontroller.TvConnectionErrorFragment
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import kotlinx.coroutines.launch
import app.tv.TvRadioGroupListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import moxy.presenterScope
import app.ui.actions.ControllerClickListener
import app.tvsearch.MoviesPresenceChecker
import app.tvsearch.SeriesPresenceChecker
import app.paging.SearchType
import navigation.ControllerNavigator

class TvSearchResultsController : BaseMvpFragment, TvSearchResultsPresenter.TvSearchResultsView {

    constructor() : super() {
        // RETAIN_DETACH keeps this controller's view when it is detached, so the grid and tab
        // state survive until the view is destroyed.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    /**
     * onCreateView reads the query back from this bundle under KEY_BUNDLE_QUERY and casts it to
     * String, so the query must be set here before the view is created.
     */
    constructor(query: String) : super(Bundle().apply { putString(KEY_BUNDLE_QUERY, query) }) {
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        // getPresenter returns this same instance, so this assignment must happen before the
        // presenter is requested.
        mPresenter = TvSearchResultsPresenter(
                appComponent.searchLastQueryRepository,
                appComponent.appContext.get()
        )
    }

    companion object {
        const val KEY_BUNDLE_QUERY = "KEY_BUNDLE_QUERY"
    }

    // Number of grid columns for the results list; raised to six on non-phone screens
    var columnCount = 5
    /**
     * Carries the Moxy injection annotation and is also assigned by hand in initDependencies.
     */
    @InjectPresenter
    lateinit var mPresenter: TvSearchResultsPresenter

    lateinit var mListFoundItems: RecyclerView
    lateinit var mAdapter: MovieAdapter
    lateinit var mToolbar: Toolbar
    lateinit var mNotFoundLabel: AppCompatTextView
    lateinit var mMoviesRadioButton: AppCompatRadioButton
    lateinit var mToolbarRadioGroup: RadioGroup
    lateinit var mShimmerLayout: ShimmerFrameLayout

    @ProvidePresenter
    fun getPresenter(): TvSearchResultsPresenter {
        return mPresenter
    }

    /**
     * Nothing is shown when the view or its context is null.
     */
    override fun showError(messageRes: Int) {
        view?.context?.let { Toast.makeText(it, messageRes, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(message: String) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun setLoading(visible: Boolean) {
        mShimmerLayout.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            mShimmerLayout.startShimmer()
        } else {
            mShimmerLayout.stopShimmer()
        }
    }

    override fun showTabs(visible: Boolean) {
        mToolbarRadioGroup.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The button is looked up from the current view each call, so nothing happens when the view is
     * gone. A visible movies tab is also checked and focused.
     */
    override fun showTabMovies(visible: Boolean) {
        val moviesButton = view?.findViewById<AppCompatRadioButton>(R.id.moviesButton)
        moviesButton?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            mToolbarRadioGroup.check(R.id.moviesButton)
            moviesButton?.requestFocus()
        }
    }

    override fun showTabSerials(visible: Boolean) {
        val serialsButton = view?.findViewById<AppCompatRadioButton>(R.id.serialsButton)
        serialsButton?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // Select series only when there is no movies tab to select
            if (mMoviesRadioButton.visibility != View.VISIBLE) {
                mToolbarRadioGroup.check(R.id.serialsButton)
                serialsButton?.requestFocus()
            }
        }
    }

    override fun showResults(data: PagingData<Movie>) {
        Log.d("SEARCH", "attachPagingData calls")
        // submitData suspends until the data stream is replaced, so it runs in the presenter's
        // coroutine scope. mAdapter must already exist from showSearchStart.
        val presenter = getPresenter()
        presenter.presenterScope.launch {
            Log.d("SEARCH", "submitData for adapter calls")
            mAdapter.submitData(data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.run { inflate(R.layout.view_tv_controller_search_results, container, false) }
        mListFoundItems = view.findViewById(R.id.foundItemsList)
        mToolbarRadioGroup = view.findViewById(R.id.toolbarRadioGroup)
        mToolbar = view.findViewById(R.id.toolbar)
        mShimmerLayout = view.findViewById(R.id.shimmer)
        mNotFoundLabel = view.findViewById(R.id.notFoundLabel)
        mMoviesRadioButton = view.findViewById(R.id.moviesButton)
        val serialsButton: AppCompatRadioButton = view.findViewById(R.id.serialsButton)

        // The bang operator throws if resources is null; the column count must be settled here, before
        // showSearchStart builds the GridLayoutManager, which reads it only once.
        val isPhone: Boolean? = resources?.getBoolean(R.bool.isPhone)
        // With isPhone false, for example on a TV, the grid gets six columns instead of five.
        if (!isPhone!!) {
            columnCount = 6
        }
        // The cast throws when the bundle holds no query, as with the no-argument constructor.
        getPresenter().query = args.getString(KEY_BUNDLE_QUERY) as String
        with(getPresenter()) {
            viewState.showTitle(query)
            // The first search is always for movies. Tab changes are handled by the listener set
            // below.
            search(query, SearchType.MOVIES)
            // Both checkers run as separate coroutines in the presenter's scope, so they may
            // finish in either order. Each one can change which tabs are shown.
            presenterScope.launch { MoviesPresenceChecker(this@with).check() }
            presenterScope.launch { SeriesPresenceChecker(this@with).check() }
        }
        mToolbarRadioGroup.setOnCheckedChangeListener(TvRadioGroupListener(this))

        // The up-focus target is chosen once, from the movies button's visibility at this moment.
        // Later tab visibility changes do not update it.
        if (mMoviesRadioButton.visibility == View.VISIBLE) {
            mListFoundItems.nextFocusUpId = R.id.moviesButton
        } else {
            mListFoundItems.nextFocusUpId = R.id.serialsButton
        }
        mToolbar.nextFocusUpId = R.id.moviesButton
        return view
    }

    override fun showSearchStart(context: Context) {
        // Each call replaces the adapter. A click on a movie pushes a details controller, with
        // change handlers applied by ControllerNavigator, onto this controller's router.
        mAdapter = MovieAdapter { movie ->
            val transaction = RouterTransaction.with(TvMovieDetailsController(movie))
            ControllerNavigator.applyChangeHandlers(transaction)
            router.pushController(transaction)
        }
        mListFoundItems.adapter = mAdapter
        // columnCount is read only here, which is why onCreateView settles it first.
        mListFoundItems.layoutManager = GridLayoutManager(context, columnCount)
    }

    override fun showMessage(context: Context, text: String) {
        // The label is made visible, and nothing in this class hides it again.
        mNotFoundLabel.visibility = View.VISIBLE
        mNotFoundLabel.text = text
    }

    /**
     * Nothing happens without a parent controller or its router.
     */
    override fun showConnectionError() {
        parentController?.router?.let { router ->
            val controller = TvConnectionErrorFragment(876489)
            // targetController links the error screen back to this controller.
            controller.targetController = this
            val transaction = RouterTransaction.with(controller)
            // Pushing fades in over 1000 ms, while popping uses the default fade duration.
            transaction.pushChangeHandler(FadeChangeHandler(1000L))
            transaction.popChangeHandler(FadeChangeHandler())
            router.pushController(transaction)
        }
    }

    override fun showTitle(title: String) {
        mToolbar.title = title
        // Each call replaces the navigation click listener with a new ControllerClickListener
        // bound to this controller.
        mToolbar.setNavigationOnClickListener(ControllerClickListener(
                this))
    }
}
