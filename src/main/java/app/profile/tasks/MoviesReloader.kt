/*
 * Rereads the watched or favorite movie list and passes it with its state to the view's
 * showMoviesByState, which, unlike showMovieList, is given no context. The task class doubles as
 * the launch block for reloadLastState and reads the presenter only when it runs.
 */
package app.profile.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter
import moxy.presenterScope

class MoviesReloader(
    private val state: MoviesState,
    private val presenter: FavOrWatchedMoviesPresenter
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // FAVORITE_MOVIES and WATCHED_MOVIES pick the list. Any other state throws inside the
        // coroutine, and repository failures are not caught.
        when (state) {
            MoviesState.FAVORITE_MOVIES -> presenter.viewState.showMoviesByState(presenter.profileRepository.getListFavoriteMovies(), state)
            MoviesState.WATCHED_MOVIES -> presenter.viewState.showMoviesByState(presenter.profileRepository.getListWatchedMovies(), state)
            else -> throw IllegalStateException("Incorrect type")
        }
    }
}

/**
 * The list screen's delete action: hands the list of this state to the delete screen.
 */
fun FavOrWatchedMoviesPresenter.reloadLastState(state: MoviesState) {
    presenterScope.launch(block = MoviesReloader(state, this))
}
