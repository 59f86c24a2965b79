/*
 * Shows the movie catalog as a two-column paged grid and acts as the presenter's view.
 * onCreateView must run first, because it sets every lateinit view, the adapter and the child
 * router that the presenter callbacks use. Loading starts the shimmer, showMovies feeds paging
 * data to the adapter, and clearMovies hides the shimmer and the error container. Errors push a
 * retry screen onto the child router, and that screen's result comes back through onActivityResult
 * as a refresh.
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

import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.facebook.shimmer.ShimmerFrameLayout

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

import moxy.presenter.InjectPresenter
import moxy.presenterScope

import app.ui.actions.ConnectionErrorController
import app.catalog.getMovieInfo
import app.ui.base.BaseMvpFragment
import app.ui.decoration.MoviesSpacingFunction
import app.ui.lists.MoviePagingAdapter
import app.recycler.OffsetDecoration

import mobil.zona.R

/**
 * @see mobil.zona.R.layout.view_controller_movies
 * */
class MoviesController : BaseMvpFragment(), MoviesPresenter.MoviesView {

    lateinit var mRecyclerView: RecyclerView

    lateinit var mRefreshView: SwipeRefreshLayout

    lateinit var shimmer: ShimmerFrameLayout

    lateinit var layout: ChangeHandlerFrameLayout

    lateinit var childRouter: Router

    lateinit var mAdapter: MoviePagingAdapter

    /**
     * Holds the coroutine started by the latest showMovies call so onDestroyView can cancel it; it
     * is null before the first call and after teardown.
     */
    private var pagingJob: Job? = null

    @InjectPresenter
    lateinit var presenter: MoviesPresenter

    /**
     * The binder's providePresenter returns this field, so it has to be assigned before Moxy asks
     * for the presenter.
     */
    override fun initDependencies() {
        presenter = MoviesPresenter(Application.requireComponent().moviesRepository())
    }

    override fun showMovies(pagingData: PagingData<Movie>) {
        // submitData suspends while this paging stream is active, so it runs in the presenter's
        // scope instead of inside this call; a later call replaces the stream, and onDestroyView
        // ends it.
        pagingJob = presenter.presenterScope.launch { mAdapter.submitData(pagingData) }
        // The grid becomes visible once the first data arrives; the check skips the setter when
        // the grid is already shown.
        if (mRecyclerView.visibility != View.VISIBLE) {
            mRecyclerView.visibility = View.VISIBLE
        }
    }

    override fun openMovie(movie: Movie) {
        // The details screen is pushed on the parent's router, so it covers the parent rather than
        // this controller; if there is no parent, nothing happens.
        parentController?.router?.pushController(
                RouterTransaction.with(MovieDetailsController(movie))
                        .pushChangeHandler(VerticalChangeHandler())
                        .popChangeHandler(VerticalChangeHandler())
                        .apply { tag("movie_detail_controller") }
        )
    }

    override fun showLoading() {
        // Only clearMovies stops the shimmer, and hideLoading leaves it running.
        shimmer.startShimmer()
    }

    override fun hideLoading() {
        // This only ends the pull-to-refresh spinner.
        mRefreshView.isRefreshing = false
    }

    /**
     * The message is not shown; the number passed here is the request code that onActivityResult
     * matches for the retry.
     */
    override fun showError(message: String) {
        layout.visibility = View.VISIBLE
        val controller = ConnectionErrorController(876489)
        controller.targetController = this
        childRouter.pushController(RouterTransaction.with(controller))
    }

    /**
     * The grid has one error screen, the retry, for every kind of error.
     */
    override fun showConnectionError() = showError("")

    /**
     * The resource id is ignored, like the text in the other overload.
     */
    override fun showError(message: Int) = showError("")

    override fun clearMovies() {
        childRouter.backstack.clear()
        layout.visibility = View.GONE
        // The adapter is attached here and not in onCreateView, so the grid stays empty until the
        // presenter calls clearMovies.
        mRecyclerView.adapter = mAdapter
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code is ignored.
        when (requestCode) {
            // result of the connection error screen shown by showMessage
            876489 -> {
                presenter.refreshMovies(mAdapter)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        // Every lateinit field is assigned in this block, and each view callback relies on that.
        val view = inflater.inflate(R.layout.view_controller_movies, container, false)

        with(view) {

            mRefreshView = findViewById(R.id.refresh_view)
            shimmer = findViewById(R.id.shimmer)

            layout = findViewById(R.id.childRouterMovies)
            // Error screens go onto this child router, which is hosted inside the
            // childRouterMovies container.
            childRouter = getChildRouter(layout)

            mAdapter = MoviePagingAdapter(
                    onItemClicked = { openMovie(it) }
            )

            mRecyclerView = findViewById(R.id.recycler_view)
            val displayMetrics = context.resources.displayMetrics
            // At a density of 2.0, 16dp becomes 32px and 24dp becomes 48px; toInt truncates any
            // fraction.
            val edgePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, displayMetrics).toInt()
            val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics).toInt()
            val decoration = OffsetDecoration(
                    offsetFunction = MoviesSpacingFunction(
                            edgeSpacing = edgePadding,
                            controller = this@MoviesController,
                            itemSpacing = spacing
                    )
            )
            mRecyclerView.addItemDecoration(decoration)
            mRecyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
            mRefreshView.setOnRefreshListener {
                // Returning the child router to its root removes a pushed error screen before the
                // reload.
                childRouter.popToRoot()
                presenter.refreshMovies(mAdapter)
            }

            // When MainActivity holds a deep link, the presenter looks up that movie each time the
            // view is created; the link is not cleared here.
            MainActivity.deepLink?.run {
                presenter.getMovieInfo(this)
            }
        }
        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Cancelling stops the adapter from collecting paging data for a view that no longer
        // exists, and resetting the field leaves nothing for the next view.
        pagingJob?.cancel()
        pagingJob = null
    }
}
