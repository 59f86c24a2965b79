/*
 * Shows movies that match a search filter, sorted by a chosen key, as a paged list with
 * pull-to-refresh and an empty or error message. The filter, the sort key and a state id travel in
 * the arguments Bundle built by the three-argument constructor. onCreateView reads them, builds an
 * adapter whose item taps open movie details, and asks the presenter for movies only the first
 * time. After that the presenter drives the view: clearList attaches the adapter, showPagingData
 * submits pages in a coroutine, and the error and loading callbacks update the message views and
 * the spinner.
 */
package mobi.quasatec.ui.controller.filters

import app.adapters.MovieSearchAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.base.BaseMvpFragment
import app.ui.callback.CallbackAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import app.di.DaggerAppComponent
import filters.coroutines.loadMovies
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.mvp.presenter.filters.SortingPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import com.bluelinelabs.conductor.RouterTransaction

class SortingController : BaseMvpFragment, SortingPresenter.SortingView {

    @InjectPresenter
    lateinit var presenter: SortingPresenter

    private lateinit var fRefreshView: SwipeRefreshLayout
    private lateinit var fRecyclerView: RecyclerView
    lateinit var fAdapter: MovieSearchAdapter
    private lateinit var titleTv: AppCompatTextView
    private lateinit var descriptionTv: AppCompatTextView
    /**
     * Set once paged data arrives, so recreating the view does not start a second load.
     */
    private var dataLoaded = false
    /**
     * Holds the coroutine that submits pages, so onDestroyView can cancel it.
     */
    private var submitJob: Job? = null
    
    constructor() : super()

    /**
     * These Bundle keys must match the ones read back in onCreateView.
     */
    constructor(
        filter: SearchFilter,
        sortBy: String,
        stateId: Int
    ) : super(
        Bundle().apply {
            putSerializable("FILTER_SORTING_BUNDLE", filter)
            putString("sorting_by", sortBy)
            putInt("STATE_ID_BUNDLE", stateId)
        }
    )

    override fun initDependencies() {
        val component = Application.requireComponent() as DaggerAppComponent
        presenter = SortingPresenter(
            component.moviesRepository.get(),
            component.filtersStatePrefs.get()
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?
    ): View = inflater.inflate(R.layout.view_controller_sorting, container, false).apply {
        val filter = args.getSerializable("FILTER_SORTING_BUNDLE") as SearchFilter
        // A missing sort key becomes an empty string.
        val sortBy = args.getString("sorting_by") ?: ""
        args.getInt("STATE_ID_BUNDLE")

        fRefreshView = findViewById(R.id.refresh_view)
        // Movie details are pushed onto the parent controller's router; without a parent the tap
        // does nothing.
        fAdapter = MovieSearchAdapter { movie ->
            parentController?.router?.pushController(
                RouterTransaction.with(
                    MovieDetailsController(
                        movie
                    )
                )
            )
        }

        fRecyclerView = findViewById(R.id.recycler_view)
        titleTv = findViewById(R.id.filterNoFoundTitleTv)
        descriptionTv = findViewById(R.id.filterNotFoundDescription)

        // The adapter is not attached here; clearList attaches it.
        fRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        fRefreshView.setOnRefreshListener(CallbackAdapter(this@SortingController))

        // Skipped once data has loaded, so a recreated view keeps its data instead of loading
        // again.
        if (!dataLoaded) {
            presenter.loadMovies(sortBy, filter)
        }
    }

    /**
     * The message is not shown: both overloads and the connection-error case end up here with the
     * same fixed error texts.
     */
    override fun showError(message: String) {
        titleTv.text =  activity?.resources?.getString(R.string.error_default)
        titleTv.visibility = View.VISIBLE

        descriptionTv.text = activity?.resources?.getString(R.string.connection_error_description)
        descriptionTv.visibility = View.VISIBLE
    }

    override fun showError(message: Int) = showError("")

    override fun showConnectionError() = showError("")

    /**
     * Hides the empty or error texts and submits the page data from a coroutine on the main
     * thread.
     */
    override fun showPagingData(data: PagingData<Movie>) {
        dataLoaded = true
        titleTv.visibility = View.GONE
        descriptionTv.visibility = View.GONE
        submitJob = GlobalScope.launch(Dispatchers.Main) {
            fAdapter.submitData(data)
        }
    }

    /**
     * Attaching the adapter here is what makes the rows visible.
     */
    override fun clearList() {
        fRecyclerView.adapter = fAdapter
    }

    /**
     * Hides the list and shows the message views with whatever text they last held.
     */
    override fun showSortingDialog() {
        fRecyclerView.visibility = View.GONE
        titleTv.visibility = View.VISIBLE
        descriptionTv.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        fRefreshView.isRefreshing = false
    }

    /**
     * Cancels any page submission still running when the view goes away.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        submitJob?.cancel()
        submitJob = null
    }


}
