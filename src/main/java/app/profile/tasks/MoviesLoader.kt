/*
 * Shows the stored watched or favorite movie list for one state, run as a coroutine on the
 * presenter's scope. The task class doubles as the launch block and reads the presenter's
 * repository, view state and context only when it runs.
 */
package app.profile.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter
import moxy.presenterScope

class MoviesLoader(
    private val state: MoviesState,
    private val presenter: FavOrWatchedMoviesPresenter
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.run {
            // Unlike the delete task, nothing here is caught. A repository failure ends the
            // coroutine with that exception, and any state other than the two movie states throws
            // there too.
            when (state) {
                MoviesState.WATCHED_MOVIES -> viewState.showMovieList(profileRepository.getListWatchedMovies(), context, state)
                MoviesState.FAVORITE_MOVIES -> viewState.showMovieList(profileRepository.getListFavoriteMovies(), context, state)
                else -> throw IllegalStateException("Incorrect type")
            }
        }
    }
}

/**
 * The list screen's first load: shows the stored list of this state.
 */
fun FavOrWatchedMoviesPresenter.loadMoviesByState(state: MoviesState) {
    presenterScope.launch(block = MoviesLoader(state, this))
}
