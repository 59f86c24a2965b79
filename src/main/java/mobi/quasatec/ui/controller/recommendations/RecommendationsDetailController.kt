/*
 * Shows the movies of one collection in a vertical list, with the collection's title in the
 * toolbar. The Collection travels in the args Bundle under a fixed key and is read back in
 * onCreateView, which fills the adapter straight from it without a request. A tap on a movie goes
 * through the presenter's viewState back to showMovie, which pushes the movie details screen. The
 * toolbar's filters item is routed to showPlayer in the same way. Errors are shown as short
 * toasts.
 */
package mobi.quasatec.ui.controller.recommendations

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.movies.SearchResultAdapter
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import app.ui.actions.ControllerClickListener
import javax.inject.Inject
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class RecommendationsDetailController : BaseMvpFragment,
    RecommendationDetailPresenter.RecommendationDetailView {

    @Inject
    @InjectPresenter
    lateinit var presenter: RecommendationDetailPresenter

    private lateinit var recommendationList: RecyclerView

    private lateinit var movieAdapter: SearchResultAdapter
    private lateinit var toolbar: Toolbar

    private lateinit var movies: List<Movie>
    private lateinit var toolbarTitle: TextView

    constructor() : super()

    /**
     * The key must match the one read in onCreateView, and putSerializable requires Collection to
     * be Serializable.
     */
    constructor(recommendation: Collection) : super(Bundle().apply {
        putSerializable("RECOMMENDATIONS_ARGS_KEY", recommendation)
    })

    @ProvidePresenter
    fun providePresenter(): RecommendationDetailPresenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
        savedViewState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.view_controller_recommendation_details,
            container,
            false)

        // If the key is missing, as with the no-argument constructor and no args, the value is
        // null and this cast throws.
        val collection = args.getSerializable("RECOMMENDATIONS_ARGS_KEY") as Collection

        toolbarTitle = view.findViewById(R.id.toolbar_title)
        toolbarTitle.text = collection.title
        // A marquee only scrolls when the TextView is selected and single-line, so these settings
        // together let a long title scroll instead of being cut off.
        toolbarTitle.isSelected = true;
        toolbarTitle.isSingleLine = true
        toolbarTitle.ellipsize = TextUtils.TruncateAt.MARQUEE

        movies = collection.data

        // Clicks go through presenter.viewState, so Moxy delivers them to showMovie on the
        // attached view instead of calling it directly.
        movieAdapter = SearchResultAdapter {
            presenter.viewState.showMovie(it)
        }

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(ControllerClickListener(this))
        toolbar.setOnMenuItemClickListener(toolbarMenuListener)

        recommendationList = view.findViewById(R.id.recommendationList)

        recommendationList.adapter = movieAdapter
        recommendationList.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        recommendationList.setHasFixedSize(true)

        // The list is shown once from the collection's data; nothing in this class replaces it
        // later.
        movieAdapter.updateMovies(movies)
        return view
    }

    override fun showLoading() {
        router.popCurrentController()
    }

    override fun showPlayer() {

    }

    override fun showMovie(movie: Movie) {
        RouterTransaction.with(MovieDetailsController(movie)).apply {
            pushChangeHandler(HorizontalChangeHandler())
            popChangeHandler(HorizontalChangeHandler())
            router.pushController(this)
        }
    }

    override fun showConnectionError() {
        // Connection errors reuse the generic default error string resource.
        showError(R.string.error_default)
    }

    /**
     * Both overloads do nothing when the view or its context is gone, so calls after the view is
     * destroyed are silently dropped.
     */
    override fun showError(message: String) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(message: Int) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun initDependencies() {
        presenter = RecommendationDetailPresenter()
    }

    /**
     * A property initializer, so it is set during construction, before onCreateView installs it on
     * the toolbar.
     */
    private val toolbarMenuListener = Toolbar.OnMenuItemClickListener { onMenuItemClick(it) }

    /**
     * Returns true only for filters_item, telling the toolbar the click was consumed; a null item
     * or any other id gives false.
     */
    private fun onMenuItemClick(menuItem: MenuItem?): Boolean = when (menuItem?.itemId) {
        R.id.filters_item -> {
            presenter.viewState.showPlayer()
            true
        }
        else -> false
    }

}
