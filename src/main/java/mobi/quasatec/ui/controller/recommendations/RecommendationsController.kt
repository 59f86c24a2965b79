/*
 * Shows a recommendations screen: a horizontal row of recommended movies above a vertical list of
 * collections, both filled by the presenter through the view-interface methods. onCreateView must
 * run first, because it binds the lateinit views and the child router that the later callbacks
 * use. setLoading swaps a shimmer placeholder for the lists. showRecommendations and
 * showCollections hand data to the two adapters. Taps on a collection or a movie push a detail
 * controller on the parent router. On a load error a ConnectionErrorController is pushed into a
 * child router over the content, and when it reports back the overlay is hidden and the presenter
 * reloads.
 */
package mobi.quasatec.ui.controller.recommendations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ui.movies.CollectionAdapter
import ui.movies.MovieAdapter
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout
import app.ui.actions.ConnectionErrorController
import javax.inject.Inject
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository
import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class RecommendationsController : BaseMvpFragment(),
    RecommendationsPresenter.RecommendationsView {

    @Inject
    @InjectPresenter
    lateinit var presenter: RecommendationsPresenter

    private lateinit var verticalRv: RecyclerView
    private lateinit var layoutLists: LinearLayout
    private lateinit var refreshView: SwipeRefreshLayout
    private lateinit var shimmerLayout: ShimmerFrameLayout
    /**
     * The adapters are nullable and used with ?., so adapter updates that arrive before
     * onCreateView are dropped instead of throwing.
     */
    private var collectionAdapter: CollectionAdapter? = null
    private var recommendationsAdapter: MovieAdapter? = null

    /**
     * Hosted in the childRouterRec frame; in this class it is only pushed to from onError.
     */
    private lateinit var childRouter: Router
    private var changeHandlerFrameLayout: ChangeHandlerFrameLayout? = null

    @ProvidePresenter
    fun providePresenter(): RecommendationsPresenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
        savedViewState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.view_controller_recomendations,
            container,
            false)

        refreshView = view.findViewById(R.id.refresh_view)
        val horizontalRv: RecyclerView = view.findViewById(R.id.horizontalRv)
        verticalRv = view.findViewById(R.id.verticalRv)
        shimmerLayout = view.findViewById(R.id.shimmer)
        layoutLists = view.findViewById(R.id.layout_lists)

        changeHandlerFrameLayout = view.findViewById(R.id.childRouterRec)

        // Conductor looks child routers up by container and tag, so recreating the view reattaches
        // the same router and its back stack.
        childRouter = getChildRouter(changeHandlerFrameLayout!!, "RECOMMENDATION_INNER")

        // One callback handles a tapped collection and one a tapped movie; both lead to the
        // navigation methods below.
        collectionAdapter = CollectionAdapter(::showCollection, ::showRecommendedMovie)

        verticalRv.adapter = collectionAdapter
        verticalRv.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        // Tells RecyclerView that its own size does not depend on the adapter's contents, so item
        // changes need no full relayout.
        verticalRv.setHasFixedSize(true)
        // The recommended titles, in the row the collections use for their titles.
        recommendationsAdapter = MovieAdapter(::showRecommendedMovie)
        horizontalRv.adapter = recommendationsAdapter
        horizontalRv.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        // The spinner started by the swipe keeps showing until hideProgress clears isRefreshing.
        refreshView.setOnRefreshListener { presenter.loadRecommendations() }

        return view
    }

    override fun showCollections(collections: List<Collection>) {
        // setLoading(true) and onError can both leave the lists hidden, so new collections make
        // them visible again.
        if (layoutLists.visibility == View.GONE) layoutLists.visibility = View.VISIBLE
        collectionAdapter?.run {
            this.collections = collections
            updateCollections(collections)
        }
    }

    override fun showRecommendations(movies: List<Movie>) {
        recommendationsAdapter?.submitMovies(movies)
    }

    override fun hideProgress() {
        refreshView.isRefreshing = false
    }

    /**
     * Shimmer and lists are never visible together: true shows the animated placeholder and hides
     * the lists, false does the reverse and stops the animation.
     */
    override fun setLoading(isLoading: Boolean) {
        layoutLists.visibility = if (isLoading) View.GONE else View.VISIBLE
        shimmerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) shimmerLayout.startShimmer() else shimmerLayout.stopShimmer()
    }

    override fun initDependencies() {
        // Builds the presenter by hand from the app component's API wrapped in a repository,
        // replacing any instance already in the field.
        presenter = RecommendationsPresenter(RecommendationsRepository(Application.requireComponent().zonaApi()))
    }

    override fun onError(message: String) {
        // The child container is shown while the lists are hidden, so the error screen takes the
        // lists' place.
        changeHandlerFrameLayout!!.visibility = View.VISIBLE
        layoutLists.visibility = View.GONE
        // The error screen reports back through onActivityResult with this request code
        val errorController = ConnectionErrorController(4320).apply {
            targetController = this@RecommendationsController
        }
        childRouter.pushController(RouterTransaction.with(errorController))
    }

    /**
     * Pushed on the parent router rather than childRouter, so the detail screen covers this whole
     * screen, sliding horizontally in and out.
     */
    override fun showCollection(collection: Collection) {
        RouterTransaction.with(RecommendationsDetailController(collection)).apply {
            pushChangeHandler(HorizontalChangeHandler())
            popChangeHandler(HorizontalChangeHandler())
            router.pushController(this)
        }
    }

    /**
     * Movie details slide in vertically and slide back out the same way.
     */
    override fun showRecommendedMovie(movie: Movie) {
        RouterTransaction.with(MovieDetailsController(movie)).apply {
            pushChangeHandler(VerticalChangeHandler())
            popChangeHandler(VerticalChangeHandler())
            router.pushController(this)
        }
    }

    /**
     * Results with any other request code are ignored. After reloading, the lists stay hidden
     * until showCollections or setLoading(false) makes them visible.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 4320) return
        changeHandlerFrameLayout!!.visibility = View.GONE
        presenter.loadRecommendations()
    }
}
