package app.profile

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter
import mobi.quasatec.ui.controller.profile.FavOrWatchedMoviesController

class FavOrWatchedMovieClickHandler(
    private val controller: FavOrWatchedMoviesController
) : (Movie) -> Unit {

    /**
     * Passes the tapped movie to the view; a viewState of another type throws ClassCastException.
     */
    override fun invoke(movie: Movie) {
        (controller.presenter.viewState as FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView).showMovie(movie)
    }
}
