/*
 * Shows the movies of one recommendation collection in a grid. The second constructor stores the
 * collection in the args bundle under "RECOMMENDATIONS_ARGS_KEY", and onCreateView reads it back
 * for the toolbar title and the grid's movie list. Tapping a movie goes to the presenter, and
 * showMovie pushes TvMovieDetailsController onto this controller's own router. Both the toolbar
 * arrow and system back end in popDetailsController. A filter result arriving with request code
 * 1019 makes the presenter reload this collection's id with that filter.
 */
package mobi.quasatec.ui.tv_controller.recommendations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import app.ui.adapters.MovieAdapter2
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.button.MaterialButton
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationDetailPresenter
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobil.zona.R
import moxy.presenter.InjectPresenter

class CyreTorDetailController :
    BaseMvpFragment,
    TvRecommendationDetailPresenter.TvRecommendationDetailView {

    @InjectPresenter
    lateinit var presenter: TvRecommendationDetailPresenter

    lateinit var recommendationList: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var filtersButton: MaterialButton
    var spanCount = 5

    constructor() : super()

    // The collection is passed in the args bundle and read back when the view is created
    constructor(recommendation: Collection) : super(Bundle().apply {
        putSerializable("RECOMMENDATIONS_ARGS_KEY", recommendation)
    })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.view_tv_controller_recommendation_details, container, false)
        // The args must hold a Collection under this key. If it is missing, the cast fails and
        // view creation throws.
        val collection = args.getSerializable("RECOMMENDATIONS_ARGS_KEY") as Collection

        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        recommendationList = view.findViewById(R.id.recommendationList)
        filtersButton = view.findViewById(R.id.button_filters)

        // The isPhone resource picks the column count: phones keep the field's 5, other devices
        // get 6.
        val isPhone = view.resources.getBoolean(R.bool.isPhone)
        spanCount = if (isPhone) spanCount else 6

        val riv = recommendationList
        val c = view.context
        // This local copy holds the adjusted count, 5 or 6, for the grid below.
        val spanCount = spanCount
        // The same args entry is read again, and only its movie data goes to the adapter.
        val movies = (args.getSerializable("RECOMMENDATIONS_ARGS_KEY") as Collection).data

        riv.run {
            layoutManager = GridLayoutManager(c, spanCount)
                .apply { orientation = LinearLayoutManager.VERTICAL }
            adapter = MovieAdapter2(movies) { movie ->
                presenter.openMovieDetailsView(movie)
            }
            // Focusing the grid at creation gives remote navigation a starting point inside the
            // movie list.
            requestFocus()
        }
        toolbar.title = collection.title
        filtersButton.setOnClickListener {
        }
        return view
    }

    override fun popDetailsController() {
        // Pops from this controller's own router, so only this screen is removed.
        router.popCurrentController()
    }

    /**
     * Unlike CyreTorController, which pushes onto its parent's router, this pushes onto its own,
     * with a vertical slide both ways.
     */
    override fun showMovie(movie: Movie) {
        router?.run {
            val controller = TvMovieDetailsController(movie)

            val transaction = RouterTransaction.with(controller)
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler())

            pushController(transaction)
        }
    }

    override fun openFilters() {
    }

    override fun showConnectionError() {
        // Connection failures are shown as a short toast with the generic error string.
        showError(R.string.error_default)
    }

    override fun showError(message: String) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showError(message: Int) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only request code 1019 is handled; other codes are ignored. A null intent is also
        // ignored. Otherwise the extras must hold a SearchFilter under "FILTER_RESULT_NAME", or
        // the cast throws.
        when (requestCode) {
            1019 -> { // выбор фильтров закончен
                when (data) {
                    null -> {
                    }

                    else -> {
                        val recommendation = args.getSerializable("RECOMMENDATIONS_ARGS_KEY") as Collection
                        val filtersResult = data.extras?.getSerializable("FILTER_RESULT_NAME") as SearchFilter
                        presenter.loadRecommendationsWithFilters(
                            recommendation.id,
                            filtersResult
                        )
                    }
                }
            }
        }
    }

    override fun handleBack(): Boolean {
        // Back is routed through the presenter's view state, which ends in popDetailsController
        // popping this controller. Returning true stops further back handling.
        presenter.viewState.popDetailsController()

        return true
    }

    override fun initDependencies() {
        Application.requireComponent() as DaggerAppComponent
        presenter = TvRecommendationDetailPresenter()
    }
}
