/*
 * Shows a two-column grid of series for one list kind, favorite or watched, chosen by the
 * MoviesState passed in the fragment arguments. onCreateView reads that state, builds the toolbar,
 * adapter and grid, then launches SeriesLoader in the presenter's scope. The overridden view
 * methods fill the grid, open a details screen, open a delete screen or pop back. The toolbar
 * delete action launches SeriesReloader. showSeriesByState pushes DeleteFavoriteController on the
 * parent router with this controller as its target, and onActivityResult turns returned ids into a
 * SeriesDeleteAndReload task. The shared state field is set in onCreateView, and the delete action
 * and the initial load both depend on it being set first.
 */
package mobi.quasatec.ui.controller.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.showEmptyListMessage
import app.di.DaggerAppComponent
import app.profile.FavOrWatchedSeriesClickHandler
import app.profile.ItemSpacingOffsets
import app.profile.tasks.SeriesDeleteAndReload
import app.profile.tasks.SeriesLoader
import app.profile.tasks.SeriesReloader
import app.recycler.OffsetDecoration
import app.ui.actions.ControllerClickListener
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import kotlinx.coroutines.launch
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import moviegrid.MovieAdapter
import mobi.quasatec.Application
import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobil.zona.R

class FavOrWatchedSeriesController : BaseMvpFragment, FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView {

    constructor() : super()

    /**
     * The state is stored under "STATE_KEYS_ARGS_SERIES", and onCreateView reads it back with the same key,
     * so both strings must match.
     */
    constructor(state: MoviesState) : super(Bundle().apply {
        putSerializable("STATE_KEYS_ARGS_SERIES", state)
    })

    /**
     * The binder below assigns this through bind, and initDependencies also assigns it; it must
     * hold a presenter before onCreateView launches anything on presenterScope.
     */
    @InjectPresenter
    lateinit var presenter: FavOrWatchedSeriesPresenter

    private lateinit var toolbar: Toolbar
    private lateinit var movieList: RecyclerView
    private lateinit var emptyDescription: TextView
    private lateinit var titleEmpty: TextView
    /**
     * Decides the toolbar title and which list the tasks load; only FAVORITE_SERIALS and
     * WATCHED_SERIALS are accepted, and any other value throws when the title is set.
     */
    private var state: MoviesState? = null

    /**
     * Nulled in onDestroy, so a showSeriesList call after destruction skips the adapter update but
     * still touches the views.
     */
    private var adapter: MovieAdapter? = null
    /**
     * Toolbar delete action; showSeriesList keeps it visible only while the list has at least one
     * item.
     */
    private lateinit var menuItem: MenuItem

    private fun onDeleteMenuItemClick(item: MenuItem?): Boolean {
        // Returning false for any other item tells the toolbar this listener did not handle it.
        if (item?.itemId != R.id.delete_item) return false
        // State is assigned in onCreateView before this listener is attached, so a null here fails fast
        // instead of reloading with no list type.
        val currentState = state ?: error("state is not set")
        // SeriesReloader is passed directly as the coroutine block, so it is itself a suspend
        // function on CoroutineScope.
        presenter.presenterScope.launch(block = SeriesReloader(currentState, presenter))
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_favorite_movies, container, false)
        // The non-null cast throws if the key is missing, so the controller needs the arguments
        // built by the state constructor.
        state = args.getSerializable("STATE_KEYS_ARGS_SERIES") as MoviesState
        movieList = view.findViewById(R.id.favorite_list_rv)
        toolbar = view.findViewById(R.id.toolbar)
        emptyDescription = view.findViewById(R.id.empty_description)
        titleEmpty = view.findViewById(R.id.title_empty_tv)
        menuItem = toolbar.menu.findItem(R.id.delete_item)

        toolbar.setNavigationOnClickListener(ControllerClickListener(this))
        // The listener is a property declared further down, but property initializers run at
        // construction, so it is already set here.
        toolbar.setOnMenuItemClickListener(menuItemClickListener)

        val context = view.context
        toolbar.title = when(state) {
            MoviesState.FAVORITE_SERIALS -> context.getString(R.string.favorite_series)
            MoviesState.WATCHED_SERIALS -> context.getString(R.string.watched_series)
            else -> error("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
        }

        adapter = MovieAdapter(FavOrWatchedSeriesClickHandler(this))
        // With DIP, applyDimension multiplies by the screen density, and toInt truncates the
        // result: at density 2.0 this gives 32 px and marginTop 48 px; at 1.5, 24 px and 36 px.
        val marginLeft = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16F, context.resources.displayMetrics
        ).toInt()
        val marginTop = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24F, context.resources.displayMetrics
        ).toInt()
        movieList.addItemDecoration(OffsetDecoration(ItemSpacingOffsets(marginLeft, marginTop)))
        // Two columns, scrolling vertically, not reversed.
        movieList.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)

        movieList.adapter = adapter
        // state was assigned from args above, so the !! does not fail here.
        presenter.presenterScope.launch(block = SeriesLoader(state!!, presenter))

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    override fun initDependencies() {
        (Application.requireComponent() as DaggerAppComponent).let {
            // Builds the presenter by hand from the app component's profile repository and
            // application context.
            presenter = FavOrWatchedSeriesPresenter(it.getProfileRepository(), it.appContext.get())
        }
    }

    override fun showSeriesByState(movies: List<Movie>, state: MoviesState) {
        // Only id, name, cover URL, year and countries of each movie reach the delete screen.
        val models = movies.map { DeleteFavoriteModel(it.id, it.name, it.coverUrl, it.year, it.countries) }
        val parent = this.parentController
        // With no parent controller no delete screen is opened.
        if (parent != null) {
            val controller = DeleteFavoriteController(models, state).apply {
                // The target gives the pushed controller a reference back to this one.
                targetController = this@FavOrWatchedSeriesController
            }
            val transaction = RouterTransaction.with(controller).apply {
                pushChangeHandler(HorizontalChangeHandler())
                popChangeHandler(HorizontalChangeHandler())
            }
            // Pushed on the parent's router, not this controller's own, with horizontal slides for
            // both push and pop.
            parent.router.pushController(transaction)
        }
    }

    override fun showSeries(movie: Movie) {
        val controller = MovieDetailsController(movie)
        val transaction = RouterTransaction.with(controller).apply {
            pushChangeHandler(VerticalChangeHandler())
            popChangeHandler(VerticalChangeHandler())
        }
        // Unlike the delete screen, details go on this controller's own router with vertical
        // transitions.
        this.router.pushController(transaction)
    }

    override fun backToProfile() {
        this.router.popCurrentController()
    }

    override fun showSeriesList(
        movies: List<Movie>,
        state: MoviesState,
        context: Context
    ) {
        // The same list is stored in the movies property and submitted to the adapter.
        adapter?.apply {
            this.movies = movies
            submitList(movies)
        }
        menuItem.isVisible = movies.isNotEmpty()
        // Only an empty list changes visibility: it hides the grid, shows both empty-state views,
        // and passes them with the state and context to showEmptyListMessage; a non-empty list
        // leaves visibility as it was.
        if (movies.isEmpty()) {
            movieList.visibility = View.GONE
            emptyDescription.visibility = View.VISIBLE
            titleEmpty.visibility = View.VISIBLE
            showEmptyListMessage(state, context, emptyDescription, titleEmpty)
        }
    }

    private val menuItemClickListener: Toolbar.OnMenuItemClickListener =
        Toolbar.OnMenuItemClickListener { onDeleteMenuItemClick(it) }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code are ignored, and a null Intent is ignored as well.
        if (requestCode != 8989) return
        data?.let {
            // Missing extras or a missing DeleteItems key give an empty array, so the task still
            // runs with an empty id list; for example [3, 7] becomes listOf(3L, 7L).
            val deleteItems = it.extras
                ?.getLongArray("DeleteItems") ?: LongArray(0)
            // The state is read from the result rather than the state field, so the reload uses
            // whatever list kind the result carries.
            val state = it.extras?.getSerializable("MOVIES_STATE_BUNDLE") as MoviesState
            presenter.presenterScope.launch(block = SeriesDeleteAndReload(state, presenter, deleteItems.toList()))
        }
    }
}
