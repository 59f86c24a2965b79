/*
 * Adapts FavOrWatchedMoviesController to a (Movie) -> Unit callback that routes each movie to the
 * presenter's viewState.showMovie, keeping no state.
 */
package app.profile

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.profile.FavOrWatchedMoviesController

class FavOrWatchedMovieClickHandler(
    private val controller: FavOrWatchedMoviesController
) : (Movie) -> Unit {

    /**
     * Passes the tapped movie to the view.
     */
    override fun invoke(movie: Movie) {
        controller.presenter.viewState.showMovie(movie)
    }
}
