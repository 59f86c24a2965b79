/*
 * Shows series as a paged two-column grid whose items open a details screen, driven by
 * SeriesPresenter through the SeriesView callbacks. initDependencies builds the presenter, and
 * onCreateView inflates the layout and wires the adapter, spacing and pull-to-refresh. The
 * presenter delivers pages through showPagingData and toggles loading. On failure, showError
 * stacks a retry screen in a child router laid over the grid, and a result carrying its request
 * code triggers a refresh. clearList removes that overlay and attaches the adapter, and
 * onDestroyView cancels the running submitData job.
 */
package mobi.quasatec.ui.controller.catalog

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.facebook.shimmer.ShimmerFrameLayout
import app.di.DaggerAppComponent
import app.ui.actions.ConnectionErrorController
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.lists.MoviePagingAdapter
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.catalog.SeriesPresenter
import mobi.quasatec.mvp.presenter.catalog.SeriesPresenter.SeriesView
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import app.recycler.OffsetDecoration
import app.ui.decoration.SeriesListSpacingFunction

class SeriesListController : BaseMvpFragment(), SeriesView {

    private lateinit var refreshView: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in onCreateView and also passed to presenter.refreshMovies from onActivityResult,
     * so those paths throw UninitializedPropertyAccessException if they run before the view is
     * first created.
     */
    lateinit var adapter: MoviePagingAdapter
    private lateinit var shimmerFrameLayout: ShimmerFrameLayout
    private lateinit var childRouterLayout: ChangeHandlerFrameLayout
    /**
     * Hosts only the retry screens pushed by showError. It is bound to childRouterLayout, so
     * hiding that layout hides them.
     */
    private lateinit var childRouter: Router
    /**
     * Keeps the coroutine started by showPagingData so onDestroyView can cancel it.
     */
    private var pagingJob: Job? = null

    @InjectPresenter
    lateinit var presenter: SeriesPresenter

    override fun initDependencies() {

        // The cast is needed to reach moviesRepository. It throws ClassCastException if
        // Application.requireComponent() returns any other implementation.
        val appComponent = Application.requireComponent() as DaggerAppComponent

        // The binder's providePresenter returns this field, so it must be set here before the
        // binder reads it.
        presenter =
            SeriesPresenter(
                appComponent.moviesRepository.get()
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.view_controller_movies, container, false)
        refreshView = view.findViewById(R.id.refresh_view)
        childRouterLayout = view.findViewById(R.id.childRouterMovies)
        childRouter = getChildRouter(childRouterLayout)
        shimmerFrameLayout = view.findViewById(R.id.shimmer)

        adapter = MoviePagingAdapter {
            // Details are pushed on the parent controller's router, not on childRouter. If there
            // is no parent or router, the safe calls make a click do nothing.
            parentController?.router?.pushController(
                RouterTransaction.with(MovieDetailsController(it))
                    .pushChangeHandler(VerticalChangeHandler())
                    .popChangeHandler(VerticalChangeHandler())
            )
        }

        recyclerView = view.findViewById(R.id.recycler_view)
        val context = view.context
        // Converts dp to pixels for the current density. For example, at density 2.0 this gives 16
        // → 32 px and 24 → 48 px, and toInt drops any fraction.
        val smallSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
        ).toInt()
        val largeSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics
        ).toInt()
        recyclerView.addItemDecoration(
            OffsetDecoration(SeriesListSpacingFunction(smallSpacing, this, largeSpacing))
        )
        // Two columns scroll vertically, with the layout not reversed.
        recyclerView.layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)

        refreshView.setOnRefreshListener {
            // The adapter is handed over so the presenter can refresh the list it feeds.
            presenter.refreshMovies(adapter)
        }

        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code is checked, so any result from the retry screen refreshes, and
        // other codes are ignored.
        when (requestCode) {
            // request code handed to the connection error screen in showError
            876409 -> {
                presenter.refreshMovies(adapter)
            }
        }
    }

    override fun showPagingData(pagingData: PagingData<Movie>) {
        // submitData suspends while this PagingData is collected, and a newer call cancels the
        // older one. It runs in presenterScope and ends with the view in onDestroyView.
        pagingJob = presenter.presenterScope.launch { adapter.submitData(pagingData) }
    }

    override fun hideLoading() {
        // Stops only the pull-to-refresh spinner. The shimmer is stopped in clearList.
        refreshView.isRefreshing = false
    }

    override fun showLoading() {
        shimmerFrameLayout.startShimmer()
    }

    override fun clearList() {
        // Emptying the backstack drops every retry screen pushed so far, since each showError call
        // stacks another one.
        childRouter.backstack.clear()
        childRouterLayout.visibility = View.GONE
        // The only place the adapter is attached to the recycler, so paged items appear once the
        // presenter has called clearList.
        recyclerView.adapter = adapter
        shimmerFrameLayout.stopShimmer()
        shimmerFrameLayout.visibility = View.GONE
    }

    /**
     * The grid has one error screen, the retry, for every kind of error.
     */
    override fun showConnectionError() = showError("")

    /**
     * The resource id is ignored, and the same retry screen is shown.
     */
    override fun showError(message: Int) = showError("")

    override fun showError(message: String) {
        childRouterLayout.visibility = View.VISIBLE
        childRouter.pushController(
            RouterTransaction.with(
                ConnectionErrorController(876409).apply {
                    // Points the retry screen back at this controller. The same request code is
                    // matched in onActivityResult.
                    targetController = this@SeriesListController
                }
            )
        )
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Cancelling stops collection of the last submitted PagingData once the view is gone.
        // showPagingData starts a new job later.
        pagingJob?.cancel()
        pagingJob = null
    }
}
