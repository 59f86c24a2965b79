/*
 * Shows a grid of paged TV series with filter, sort and reset controls, as a Conductor controller
 * driven by a Moxy presenter. onCreateView binds the views and picks the column count, then asks
 * the presenter to load. The presenter answers through the view methods below. The adapter is
 * assigned only in showFilterDialog, so that call must come before showSeries and
 * onActivityResult, which use it. Detail and error screens are pushed on the parent router with
 * this controller as target, and their results return through onActivityResult, which either
 * reloads or restores focus.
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
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.paging.PagingData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout
import app.di.DaggerAppComponent
import app.tvcontroller.TvConnectionErrorFragment
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import com.bluelinelabs.conductor.Controller
import kotlinx.coroutines.launch
import app.tv.TvSeriesClickListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter
import moxy.presenterScope

class TvSeriesController : BaseMvpFragment(), TvSeriesPresenter.TvSeriesView {

    private lateinit var sortButton: AppCompatButton
    private lateinit var resetFiltersButton: AppCompatButton
    private lateinit var filtersEmptyResultTextView: AppCompatTextView
    private lateinit var filterDescriptionTextView: AppCompatTextView
    private lateinit var filtersButtonImageSpot: AppCompatImageView
    private lateinit var filtersButton: LinearLayoutCompat
    private lateinit var list: RecyclerView
    private lateinit var skeletonsList: RecyclerView
    private lateinit var shimmerLayout: ShimmerFrameLayout
    /**
     * A fresh instance is built on every showFilterDialog call, and any paging data submitted
     * earlier stays with the old instance.
     */
    private lateinit var adapter: MovieAdapter

    /**
     * Moxy sets this through the presenters binder, and initDependencies also assigns it directly.
     */
    @InjectPresenter
    lateinit var presenter: TvSeriesPresenter

    init {
        // Keeps the view when the controller detaches, so the lateinit view fields stay valid
        // while a detail screen is pushed on top.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    /**
     * Five columns on phones, raised to six in onCreateView for other devices. Both grids and the
     * skeleton count use it.
     */
    private var spanCount = 5
    /**
     * Multiplied by spanCount to size the placeholders, for example 5 × 6 = 30 cells on a
     * non-phone device.
     */
    private val skeletonRows = 5


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_movies, container, false)

        filtersButton = view.findViewById(R.id.button_filters)
        filtersButtonImageSpot = view.findViewById(R.id.imageSpot)
        filtersEmptyResultTextView = view.findViewById(R.id.filtersEmptyResultTxtView)
        sortButton = view.findViewById(R.id.button_sort)
        resetFiltersButton = view.findViewById(R.id.button_reset_filters)
        filterDescriptionTextView = view.findViewById(R.id.filtersDescriptionTxtView)

        list = view.findViewById(R.id.tv_recycler_view)
        skeletonsList = view.findViewById(R.id.tv_movie_skeletons_list)
        shimmerLayout = view.findViewById(R.id.shimmer)

        // Must run before showFilterDialog builds the grid managers, because they read spanCount
        // at creation.
        if (!view.resources.getBoolean(R.bool.isPhone)) spanCount = 6

        // Pressing up on the D-pad from any of these three controls moves focus to the
        // serialsButton view.
        filtersButton.nextFocusUpId = R.id.serialsButton
        sortButton.nextFocusUpId = R.id.serialsButton
        resetFiltersButton.nextFocusUpId = R.id.serialsButton

        // Runs after every view field is bound, because the presenter's callbacks write to them.
        presenter.loadSeries()

        return view
    }


    override fun initDependencies() {
        // The cast assumes the component is a DaggerAppComponent. Each dependency is read with
        // get() except filtersRepository, which is passed as it is.
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvSeriesPresenter(
            moviesRepository = appComponent.moviesRepository.get(),
            context = appComponent.appContext.get(),
            filtersRepository = appComponent.filtersRepository,
            sharedPrefsFlag = appComponent.filtersStatePrefs.get(),
            appDataManager = appComponent.appDataManager.get()
        )
    }

    override fun setProgressVisible(visible: Boolean) {
        shimmerLayout.visibility = if (visible) View.VISIBLE else View.GONE
        // The shimmer animates only while it is visible and is stopped when hidden.
        if (visible) shimmerLayout.startShimmer() else shimmerLayout.stopShimmer()
    }

    override fun setEmptyVisible(visible: Boolean) {
        // Attaches a new listener on every call, whatever the flag.
        filtersButton.setOnClickListener(TvSeriesClickListener(this, 2))
        filtersButtonImageSpot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setRefreshing(refreshing: Boolean) {
        // True shows the empty-results message and false hides it.
        if (refreshing) {

            filtersEmptyResultTextView.visibility = View.VISIBLE
            filtersEmptyResultTextView.text = applicationContext?.getString(R.string.filters_empty_results)
        } else {
            filtersEmptyResultTextView.visibility = View.GONE
            filtersEmptyResultTextView.text = applicationContext?.getString(R.string.filters_empty_results)
        }
    }

    override fun setFilterButtonEnabled(enable: Boolean) {

        resetFiltersButton.setOnClickListener(TvSeriesClickListener(this, 1))
        // INVISIBLE, unlike GONE, keeps the button's space, so nearby controls do not move.
        if (enable) resetFiltersButton.visibility = View.VISIBLE else resetFiltersButton.visibility =
            View.INVISIBLE
    }

    override fun showError(message: String) {
        // When the controller has no view, the message is dropped.
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(messageResId: Int) {
        view?.context?.let { Toast.makeText(it, messageResId, Toast.LENGTH_SHORT).show() }
    }

    override fun showFilterDialog(context: Context) {
        // Clicking a movie pushes TvMovieDetailsController for it with vertical transitions. The
        // controller becomes its target, so its result reaches onActivityResult.
        adapter = MovieAdapter {
            parentController?.router?.pushController(
                RouterTransaction.with(TvMovieDetailsController(it).apply {
                    targetController = this@TvSeriesController
                }).pushChangeHandler(
                    VerticalChangeHandler()
                ).popChangeHandler(VerticalChangeHandler())
            )
        }

        val layoutManager = GridLayoutManager(context, spanCount)
        layoutManager.orientation = RecyclerView.VERTICAL

        if (list.adapter != adapter) list.adapter = adapter
        // Passing true removes and recycles the views already shown before the new adapter takes
        // over.
        list.swapAdapter(adapter, true)
        list.layoutManager = layoutManager
        // Gives the grid D-pad focus as soon as it is set up.
        list.requestFocus()


        val skeletonLayoutManager =
            GridLayoutManager(activity?.applicationContext, spanCount)
        skeletonLayoutManager.orientation = RecyclerView.VERTICAL
        skeletonsList.layoutManager = skeletonLayoutManager
        // Fills exactly skeletonRows full rows of item_tv_movie placeholders.
        skeletonsList.adapter = SkeletonAdapter(
            skeletonRows * spanCount,
            R.layout.item_tv_movie
        )
    }

    override fun showSeries(pagingData: PagingData<Movie>) {
        // submitData suspends while the paging data is collected, so it runs in the presenter's
        // coroutine scope.
        presenter.presenterScope.launch { adapter.submitData(pagingData) }
    }

    override fun showFilterSummary(filterDescription: String) {
        // An empty description hides the summary line.
        if (filterDescription.isNotEmpty()) {
            filterDescriptionTextView.visibility = View.VISIBLE
            filterDescriptionTextView.text = filterDescription
        } else {
            filterDescriptionTextView.visibility = View.GONE
        }

    }

    override fun showSortingName(name: String) {
        // takeIf on this always yields the controller, so the result depends only on
        // isDefaultFilter: GONE for the default filter and VISIBLE otherwise.
        sortButton.visibility =
            takeIf { presenter.isDefaultFilter() }?.let { View.GONE } ?: View.VISIBLE
        sortButton.text = name

        sortButton.setOnClickListener(TvSeriesClickListener(this, 0))
    }

    override fun showConnectionError() {
        parentController?.router?.pushController(
            RouterTransaction.with(TvConnectionErrorFragment(876489).apply {
                targetController = this@TvSeriesController
            })
                .pushChangeHandler(FadeChangeHandler(1000))
                .popChangeHandler(FadeChangeHandler())
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Three codes reload the series and 395882 refocuses the adapter's selected item. Any
        // other code is ignored.
        when (requestCode) {
            876489, 967206, 2101 -> {
                presenter.loadSeries()
            }

            395882 -> adapter.focusSelectedItem()
        }
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Runs on every attach, including a return from a detail or error screen, so focus lands
        // back in the grid.
        list.requestFocus()

    }

}
