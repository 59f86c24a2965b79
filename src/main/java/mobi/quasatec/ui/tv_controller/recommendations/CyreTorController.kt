/*
 * Shows recommendation collections in a vertical list, with a shimmer skeleton list as the loading
 * placeholder. The presenter reads from a RecommendationsRepository built on the app component's
 * zonaApi. Each attach installs fresh adapters and asks the presenter to load collections. The
 * presenter answers through the view callbacks: the loading flag toggles the shimmer, and results
 * replace the adapter's collections. Requests to open a collection, a movie or the connection
 * error screen push controllers onto the parent controller's router instead of this controller's
 * own.
 */
package mobi.quasatec.ui.tv_controller.recommendations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import app.tv.recommendations.loadCollections
import app.tvcontroller.TvConnectionErrorFragment
import app.ui.adapters.SkeletonAdapter
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.data.repositories.RecommendationsRepository
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.CyreTorPresenter
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import cyretor.CollectionAdapter
import cyretor.OpenDetailFunction
import cyretor.OpenMovieFunction

class CyreTorController :
    BaseMvpFragment(),
    CyreTorPresenter.CyreTorView {

    @InjectPresenter
    lateinit var presenter: CyreTorPresenter
    lateinit var verticalRv: RecyclerView
    lateinit var mSkeletonsList: RecyclerView
    lateinit var shimmerLayout: ShimmerFrameLayout
    /**
     * The adapter is created in onAttach, so a showCollections call before the first attach does
     * nothing because of the safe call.
     */
    var collectionsAdapter: CollectionAdapter? = null

    init {
        // With RETAIN_DETACH the view survives being detached, so returning from a pushed screen
        // reuses the view without running onCreateView again. onAttach still runs again, though.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    /**
     * skeletonCount becomes the collection adapter's maxItems. spanCount, 3, goes to the skeleton
     * adapter.
     */
    val skeletonCount = 10
    var spanCount = 3

    override fun initDependencies() {
        // The cast throws ClassCastException if the component is not a DaggerAppComponent.
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = CyreTorPresenter(
            recommendationsRepository = RecommendationsRepository(
                zonaApi = appComponent.zonaApi()
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_recommendations, container, false)

        verticalRv = view.findViewById(R.id.verticalRv)
        shimmerLayout = view.findViewById(R.id.shimmer)
        mSkeletonsList = view.findViewById(R.id.tv_recommendations_skeletons_list)

        return view
    }

    /**
     * This runs on every attach, not only the first. A new adapter replaces the previous one, so
     * earlier collections disappear until the reload delivers them again.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        val activity = activity!!

        // Both click handlers are bound to this controller: item clicks go to OpenDetailFunction
        // and element clicks to OpenMovieFunction.
        collectionsAdapter = CollectionAdapter(
            maxItems = skeletonCount,
            onItemClicked = OpenDetailFunction(controller = this),
            onElementClicked = OpenMovieFunction(controller = this)
        )

        val linearLayoutManager = LinearLayoutManager(activity.applicationContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mSkeletonsList.apply {
            layoutManager = linearLayoutManager
            adapter = SkeletonAdapter(spanCount, R.layout.item_tv_skeleton_recommendation_row)
        }

        verticalRv.apply {
            adapter = collectionsAdapter
            layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
            // This tells RecyclerView that adapter changes never resize the list itself, so item
            // updates skip re-measuring the parent.
            setHasFixedSize(true)
        }

        presenter.loadCollections()
    }

    override fun setLoading(isLoading: Boolean) {
        // Visibility and animation change together, so a hidden shimmer does not keep animating.
        shimmerLayout.isVisible = isLoading
        when (isLoading) {
            true -> shimmerLayout.startShimmer()
            false -> shimmerLayout.stopShimmer()
        }
    }

    override fun showCollections(collections: List<Collection>) {
        collectionsAdapter?.replaceCollections(collections)
    }

    override fun showCollection(collection: Collection) {
        val controller = CyreTorDetailController(collection)
        val transaction = RouterTransaction.with(controller)
            .pushChangeHandler(HorizontalChangeHandler())
            .popChangeHandler(HorizontalChangeHandler())

        // If there is no parent controller, nothing is pushed. The detail screen slides
        // horizontally both in and out.
        parentController?.router?.pushController(transaction)
    }

    override fun showMovie(movie: Movie) {
        parentController?.router?.run {
            val controller = TvMovieDetailsController(movie)

            val transaction = RouterTransaction.with(controller)
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler())

            pushController(transaction)
        }
    }

    /**
     * The error screen gets this controller as its target controller, fades in over 1000 ms and
     * fades out with the default duration. With no parent controller, it is not shown.
     */
    override fun showConnectionError() {
        parentController?.router?.run {
            val controller = TvConnectionErrorFragment(876489)
            controller.setTargetController(this@CyreTorController)

            val transaction = RouterTransaction.with(controller)
                .pushChangeHandler(FadeChangeHandler(1000L))
                .popChangeHandler(FadeChangeHandler())

            pushController(transaction)
        }
    }

    /**
     * When the view is gone, both showError overloads skip the toast instead of failing.
     */
    override fun showError(message: String) {
        view?.context?.let {
            Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showError(messageRes: Int) {
        view?.context?.let {
            Toast.makeText(it, messageRes, Toast.LENGTH_SHORT).show()
        }
    }

    override fun setInitialFocus() {
        // Only moves focus to the list, after a load whether it succeeded or failed.
        verticalRv.requestFocus()
    }
}
