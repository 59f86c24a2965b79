/*
 * Shows a paged grid of movies for a TV screen and acts as the view that TvMoviesPresenter drives
 * through the TvMoviesView callbacks. onCreateView binds the widgets and asks the presenter to
 * load movies, and the presenter then calls back to toggle the shimmer, the filter summary, the
 * sort and reset buttons and the empty-results text. showFilterDialog must run before showMovies,
 * because it creates the MovieAdapter that showMovies feeds with paging data. Clicks and errors
 * push other controllers onto the parent's router with this as their target, and onActivityResult
 * reloads or refocuses depending on the request code.
 */
package mobi.quasatec.ui.tv_controller

import app.ui.adapters.MovieAdapter
import app.ui.adapters.SkeletonAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.button.MaterialButton
import com.yandex.metrica.YandexMetrica
import app.di.DaggerAppComponent
import app.tvcontroller.TvConnectionErrorFragment
import app.movie.status.loadMovieById
import kotlinx.coroutines.launch
import app.tv.TvMoviesClickListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import mobi.quasatec.ui.TvActivity
import mobil.zona.R
import moxy.presenter.InjectPresenter
import moxy.presenterScope

class TvMoviesController : BaseMvpFragment(), TvMoviesPresenter.TvMoviesView {

    /**
     * Written both by the Moxy binder's bind and by initDependencies.
     */
    @InjectPresenter lateinit var presenter: TvMoviesPresenter

    lateinit var mFiltersButton: LinearLayoutCompat
    lateinit var mFiltersButtonImageSpot: AppCompatImageView
    lateinit var mFiltersEmptyResultTxtView: AppCompatTextView
    lateinit var mSortButton: MaterialButton
    lateinit var mResetFiltersButton: MaterialButton
    lateinit var mFilterDescriptionTextView: AppCompatTextView
    lateinit var mList: RecyclerView
    lateinit var mSkeletonsList: RecyclerView
    lateinit var mShimmerLayout: ShimmerFrameLayout
    /**
     * Stays null until showFilterDialog runs; while it is null, showMovies and the RESULT_SORTING
     * branch do nothing.
     */
    var adapter: MovieAdapter? = null

    /**
     * Column count shared by the movie grid and the skeleton grid: 5 on phones, raised to 6 in
     * onCreateView when isPhone is false.
     */
    var mSpanCount = 5
    /**
     * The skeleton list shows skeletonRowCount times mSpanCount placeholders, for example 5 × 6 =
     * 30 on a non-phone layout.
     */
    var skeletonRowCount = 5

    init {
        // Conductor keeps the view while the controller is detached, so the lateinit widgets stay
        // bound when onAttach runs again.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_movies, container, false)

        mFiltersButton = view.findViewById(R.id.button_filters)
        mFiltersButtonImageSpot = view.findViewById(R.id.imageSpot)
        mFiltersEmptyResultTxtView = view.findViewById(R.id.filtersEmptyResultTxtView)
        mSortButton = view.findViewById(R.id.button_sort)
        mResetFiltersButton = view.findViewById(R.id.button_reset_filters)
        mFilterDescriptionTextView = view.findViewById(R.id.filtersDescriptionTxtView)
        mList = view.findViewById(R.id.tv_recycler_view)
        mSkeletonsList = view.findViewById(R.id.tv_movie_skeletons_list)
        mShimmerLayout = view.findViewById(R.id.shimmer)
        // Must run before showFilterDialog builds its GridLayoutManagers, which read mSpanCount.
        if (!view.resources.getBoolean(R.bool.isPhone)) {
            mSpanCount = 6
        }

        // Pressing D-pad up from any of the three buttons moves focus to the view with id
        // moviesButton.
        mFiltersButton.nextFocusUpId = R.id.moviesButton
        mSortButton.nextFocusUpId = R.id.moviesButton
        mResetFiltersButton.nextFocusUpId = R.id.moviesButton

        // Loading starts only after every lateinit widget is bound, because the presenter's
        // callbacks write to them.
        presenter.loadMovies()

        return view
    }

    /**
     * The empty-results text is shown while refreshing is true and hidden otherwise; it is reset
     * in both branches, and it becomes null when applicationContext is null.
     */
    override fun setRefreshing(refreshing: Boolean) {
        if (refreshing) {
            mFiltersEmptyResultTxtView.visibility = View.VISIBLE
            mFiltersEmptyResultTxtView.text = applicationContext?.getString(R.string.filters_empty_results)
        } else {
            mFiltersEmptyResultTxtView.visibility = View.GONE
            mFiltersEmptyResultTxtView.text = applicationContext?.getString(R.string.filters_empty_results)
        }
    }

    /**
     * Builds the presenter by hand from the app component; the cast throws ClassCastException if
     * the component is not a DaggerAppComponent.
     */
    override fun initDependencies() {
        val component = Application.requireComponent() as DaggerAppComponent
        presenter = TvMoviesPresenter(
            component.appContext.get(),
            component.apiAdapter.get(),
            component.moviesRepository.get(),
            component.filtersRepository,
            component.filtersStatePrefs.get(),
            component.appDataManager.get()
        )
    }

    /**
     * The listener is attached again on every call, and INVISIBLE keeps the button's space in the
     * layout when it is disabled.
     */
    override fun setFilterButtonEnabled(enabled: Boolean) {
        mResetFiltersButton.setOnClickListener(TvMoviesClickListener(this, RESET_BUTTON_ACTION))
        mResetFiltersButton.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    /**
     * submitData suspends, so it runs in the presenter's coroutine scope rather than in one tied
     * to this view.
     */
    override fun showMovies(pagingData: PagingData<Movie>) {
        presenter.presenterScope.launch {
            adapter?.submitData(pagingData)
        }
    }

    /**
     * An empty description hides the summary view completely.
     */
    override fun showFilterSummary(description: String) {
        if (description.isNotEmpty()) {
            mFilterDescriptionTextView.visibility = View.VISIBLE
            mFilterDescriptionTextView.text = description
        } else {
            mFilterDescriptionTextView.visibility = View.GONE
        }
    }

    /**
     * Nothing happens when there is no parent controller or router; the target link lets the
     * details screen report back through onActivityResult.
     */
    override fun openMovie(movie: Movie) {
        parentController?.router?.let { router ->
            val controller = TvMovieDetailsController(movie)
            controller.targetController = this
            router.pushController(
                RouterTransaction.with(controller)
                    .pushChangeHandler(FadeChangeHandler())
                    .popChangeHandler(FadeChangeHandler())
            )
        }
    }

    /**
     * The button is hidden for the default filter, but its text and click listener are updated
     * either way.
     */
    override fun showSortingName(name: String) {
        if (presenter.isDefaultFilter()) {
            mSortButton.visibility = View.GONE
        } else {
            mSortButton.visibility = View.VISIBLE
        }
        mSortButton.text = name
        mSortButton.setOnClickListener(TvMoviesClickListener(this, SORT_ACTION))
    }

    /**
     * The shimmer animation runs only while the layout is visible, and it is stopped whenever the
     * layout is hidden.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            mShimmerLayout.visibility = View.VISIBLE
            mShimmerLayout.startShimmer()
        } else {
            mShimmerLayout.visibility = View.GONE
            mShimmerLayout.stopShimmer()
        }
    }

    /**
     * Rebinds the filters click listener and toggles only the dot image on the filters button.
     */
    override fun setEmptyVisible(visible: Boolean) {
        mFiltersButton.setOnClickListener(TvMoviesClickListener(this, FILTERS_ACTION))
        mFiltersButtonImageSpot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Builds a fresh MovieAdapter and grid managers on each call, so the list is empty until
     * showMovies submits data to the new adapter.
     */
    override fun showFilterDialog(context: Context) {
        val movieAdapter = MovieAdapter { clickedMovie ->
            parentController?.router?.let { router ->
                val controller = TvMovieDetailsController(clickedMovie)
                controller.targetController = this
                router.pushController(
                    RouterTransaction.with(controller)
                        .pushChangeHandler(FadeChangeHandler())
                        .popChangeHandler(FadeChangeHandler())
                )
            }
        }
        adapter = movieAdapter
        val manager = GridLayoutManager(context, mSpanCount)
        manager.orientation = RecyclerView.VERTICAL
        if (mList.adapter != movieAdapter) mList.adapter = movieAdapter
        mList.swapAdapter(adapter, true)
        mList.layoutManager = manager
        // Gives D-pad focus to the movie grid once it has its adapter and layout.
        mList.requestFocus()
        val skeletonManager = GridLayoutManager(activity?.applicationContext, mSpanCount)
        skeletonManager.orientation = RecyclerView.VERTICAL
        mSkeletonsList.layoutManager = skeletonManager
        // Placeholders reuse the item_tv_movie layout and the same column count, so they line up
        // with the real grid.
        mSkeletonsList.adapter = SkeletonAdapter(skeletonRowCount * mSpanCount, R.layout.item_tv_movie)
    }

    /**
     * Pushes the error screen onto the parent's router, and does nothing when there is no parent
     * router.
     */
    override fun showConnectionError() {
        parentController?.router?.let { router ->
            val controller = TvConnectionErrorFragment(RESULT_FILTERS)
            // Sets this controller as the error screen's target, with RESULT_FILTERS as the code
            // that onActivityResult answers with a reload.
            controller.targetController = this
            // The push slides in over 1000 ms, while the pop uses the handler's default duration.
            router.pushController(
                RouterTransaction.with(controller)
                    .pushChangeHandler(HorizontalChangeHandler(1000L))
                    .popChangeHandler(HorizontalChangeHandler())
            )
        }
    }

    /**
     * The toast appears only while a view with a context exists; otherwise the message is dropped.
     */
    override fun showError(message: String) {
        view?.context?.let { context -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(messageRes: Int) {
        view?.context?.let { context -> Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Only requestCode decides the action; resultCode and data are ignored, and unknown codes do
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            RESULT_DETAILS, RESULT_FILTERS, RESULT_RELOAD -> presenter.loadMovies()
            // The Elvis return only ends the method when there is no adapter yet.
            RESULT_SORTING -> adapter?.focusSelectedItem() ?: return
        }
    }

    /**
     * Runs on every attach: it refocuses the grid and, if TvActivity holds a deep-link movie id,
     * reports it and opens that movie.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        mList.requestFocus()

        val deepLinkMovieId = TvActivity.deepLinkMovieId
        if (deepLinkMovieId != null) {
            val eventParams = HashMap<String, Any>()
            eventParams["deeplink url"] = deepLinkMovieId
            // A metrics failure is caught and printed, so the movie load below still runs.
            try {
                YandexMetrica.reportEvent("OPENED_WITH_DEEPLINK", eventParams)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            presenter.loadMovieById(deepLinkMovieId)
        }
    }

    /**
     * The action codes tell TvMoviesClickListener which button was pressed; the RESULT_ codes are
     * the request codes matched in onActivityResult.
     */
    private companion object {
        private const val SORT_ACTION = 0
        private const val FILTERS_ACTION = 1
        private const val RESET_BUTTON_ACTION = 2
        private const val RESULT_RELOAD = 967206
        private const val RESULT_SORTING = 395882
        private const val RESULT_DETAILS = 2101
        private const val RESULT_FILTERS = 876489
    }
}
