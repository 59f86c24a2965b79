/*
 * Shows the user's favorite or watched movies in a two-column grid, picked by the MoviesState
 * stored in the controller's arguments. onCreateView binds the views, builds the adapter and asks
 * the presenter to load movies for that state. The presenter answers through showMovieList,
 * showMovie, showMoviesByState and backToProfile. The toolbar delete item calls reloadLastState.
 * showMoviesByState opens a DeleteFavoriteController whose target is this controller, and ids sent
 * back through onActivityResult under request code 8989 go to deleteAndReload.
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.actions.ControllerClickListener
import app.analytics.showEmptyListMessage
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler


import mobi.quasatec.Application
import mobi.quasatec.data.model.DeleteFavoriteModel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController

import movies.MovieAdapter

import mobil.zona.R

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.InjectPresenter
import moxy.presenter.PresenterField

import app.profile.FavOrWatchedMovieClickHandler
import app.profile.GridSpacingOffsets
import app.profile.tasks.deleteAndReload
import app.profile.tasks.loadMoviesByState
import app.profile.tasks.reloadLastState

import app.recycler.OffsetDecoration

/**
 * Serves as both the Conductor screen and the presenter's view interface, so the presenter calls
 * back into the methods below.
 */
class FavOrWatchedMoviesController : BaseMvpFragment, FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView {
    @InjectPresenter
    lateinit var presenter: FavOrWatchedMoviesPresenter

    lateinit var toolbar: Toolbar
    lateinit var movieList: RecyclerView
    lateinit var titleEmpty: TextView
    lateinit var emptyDescription: TextView
    lateinit var menuItem: MenuItem
    /**
     * Stays null until onCreateView reads it from the arguments. The menu handler throws if it is
     * still unset.
     */
    var state: MoviesState? = null
    /**
     * Set to null in onDestroy. showMovieList reaches it only through safe calls, so results
     * arriving after destroy leave the list untouched.
     */
    var adapter: MovieAdapter? = null
    /**
     * Passes this controller to the companion handler, which needs both the presenter and the
     * current state.
     */
    val menuClickListener = Toolbar.OnMenuItemClickListener { item -> onDeleteMenuItemClick(this, item) }


    constructor() : super()
    /**
     * Stores the state under the key onCreateView reads back. The empty constructor adds no such
     * entry.
     */
    constructor(moviesState: MoviesState) : super(Bundle().apply {
        putSerializable("STATE_KEY_ARGS", moviesState)
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
        inflater.inflate(R.layout.view_controller_favorite_movies, container, false)
            .apply {
                val body = this
                // Casting to the non-null type throws if the arguments hold no state.
                state = args.getSerializable("STATE_KEY_ARGS") as MoviesState
                toolbar = findViewById(R.id.toolbar)
                titleEmpty = findViewById(R.id.title_empty_tv)
                emptyDescription = findViewById(R.id.empty_description)
                // Kept so showMovieList can hide the delete action when there is nothing to
                // delete.
                menuItem = toolbar.menu.findItem(R.id.delete_item)
                toolbar.setOnMenuItemClickListener(menuClickListener)
                toolbar.setNavigationOnClickListener(ControllerClickListener(this@FavOrWatchedMoviesController))
                movieList = findViewById(R.id.favorite_list_rv) as RecyclerView
                with(movieList) {
                    val context = body.context
                    this@FavOrWatchedMoviesController.adapter =
                        MovieAdapter(FavOrWatchedMovieClickHandler(this@FavOrWatchedMoviesController))
                    // Converts the spacing from dp to pixels. At density 2.0, 16dp becomes 32px
                    // and 24dp becomes 48px.
                    addItemDecoration(
                        OffsetDecoration(
                            GridSpacingOffsets(
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
                                ).toInt(),
                                TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics
                                ).toInt()
                            )
                        )
                    )
                    // Two columns, scrolling vertically, not reversed.
                    layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
                    adapter = this@FavOrWatchedMoviesController.adapter
                }
                // The load starts before the title is set. The state was just assigned, so the
                // non-null assertion holds here.
                presenter.loadMoviesByState(state!!)
                toolbar.title = body.context.getString(
                    when (this@FavOrWatchedMoviesController.state) {
                        // Any other value, including null, throws, so the title always matches one
                        // of these two lists.
                        MoviesState.FAVORITE_MOVIES -> R.string.favorite_movies
                        MoviesState.WATCHED_MOVIES -> R.string.watched_movies
                        else -> throw IllegalStateException("state is null")
                    }
                )
            }


    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    override fun initDependencies() {
        // Builds the presenter by hand from the application component, replacing the field Moxy
        // would otherwise fill.
        val daggerComponent = Application.requireComponent() as DaggerAppComponent
        presenter = FavOrWatchedMoviesPresenter(
            daggerComponent.getProfileRepository(),
            daggerComponent.appContext.get()
        )
    }

    override fun showMovieList(movies: List<Movie>, context: Context, state: MoviesState) {
        adapter?.movies = movies
        adapter?.notifyDataSetChanged()
        // The delete action is visible only while the list has entries.
        menuItem.isVisible = movies.isNotEmpty()
        // An empty list hides the grid and shows the two empty-state views, whose text is filled
        // in for the given state.
        if (movies.isEmpty()) {
            movieList.visibility = View.GONE
            emptyDescription.visibility = View.VISIBLE
            titleEmpty.visibility = View.VISIBLE
            showEmptyListMessage(
                state,
                context,
                emptyDescription,
                titleEmpty
            )
        }
    }

    override fun showMoviesByState(movies: List<Movie>, state: MoviesState) {
        // Copies the id, name, cover, year and countries of each movie into the model the delete
        // screen shows.
        val targetController = DeleteFavoriteController(movies.map {
            DeleteFavoriteModel(it.id, it.name, it.coverUrl, it.year, it.countries)
        }, state).apply {
            this.targetController = this@FavOrWatchedMoviesController
        }
        // Pushed on the parent's router with horizontal transitions, while showMovie uses this
        // controller's own router with vertical ones.
        parentController?.router?.pushController(
            RouterTransaction.with(targetController)
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    override fun showMovie(movie: Movie) {
        val targetController = MovieDetailsController(movie)
        router?.pushController(
            RouterTransaction.with(targetController)
                .pushChangeHandler(VerticalChangeHandler())
                .popChangeHandler(VerticalChangeHandler())
        )
    }

    override fun backToProfile() {
        // On the toolbar's back click, this screen closes itself.
        router.popCurrentController()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            8989 -> {
                if (data != null) {
                    // Missing extras or a missing array become an empty id list.
                    val ids = data.extras?.getLongArray("DeleteItems") ?: longArrayOf()
                    // This cast throws if the result carries no state.
                    val state = data.extras?.getSerializable("MOVIES_STATE_BUNDLE") as MoviesState
                    presenter.deleteAndReload(state, ids.toList())
                }
            }
        }
    }

    companion object {
        /**
         * Returns true only for the delete item, marking the click handled. Any other or null item
         * returns false.
         */
        private fun onDeleteMenuItemClick(controller: FavOrWatchedMoviesController, menuItem: MenuItem?) = when (menuItem?.itemId) {
            R.id.delete_item -> {
                controller.presenter.reloadLastState(controller.state ?: throw IllegalStateException("state is not set"))
                true
            }
            else -> {
                false
            }
        }
    }
}
