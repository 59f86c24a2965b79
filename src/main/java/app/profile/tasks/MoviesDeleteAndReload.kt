/*
 * Deletes chosen movies from the watched or favorite store and then shows the remaining list, run
 * as a coroutine on the presenter's scope. The task class is itself a suspend function of
 * CoroutineScope, so deleteAndReload hands an instance straight to launch as its block. The task
 * reads the presenter's repository, view state and context only when it runs.
 */
package app.profile.tasks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter
import moxy.presenterScope

class MoviesDeleteAndReload(
    private val state: MoviesState,
    private val presenter: FavOrWatchedMoviesPresenter,
    private val ids: List<Long>
): suspend (CoroutineScope) -> Unit {
    /**
     * The delete runs before the list is reread, so the list shown is fetched after the ids are
     * removed. For example, ids [3, 7] with WATCHED_MOVIES are deleted from the watched store, and
     * then the reread watched list goes to the view.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.run {
            // Failures while deleting or reloading are only logged; an unsupported state still throws
            when (state) {
                MoviesState.WATCHED_MOVIES -> try {
                    profileRepository.deleteMoviesWithIds(ids, MoviesState.WATCHED_MOVIES)
                    viewState.showMovieList(profileRepository.getListWatchedMovies(), context, state)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                MoviesState.FAVORITE_MOVIES -> try {
                    profileRepository.deleteMoviesWithIds(ids, MoviesState.FAVORITE_MOVIES)
                    viewState.showMovieList(profileRepository.getListFavoriteMovies(), context, state)
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                else -> throw IllegalStateException("Incorrect type")
            }
        }
    }
}

/**
 * The delete screen's result: deletes the returned ids, then shows the list again.
 */
fun FavOrWatchedMoviesPresenter.deleteAndReload(state: MoviesState, ids: List<Long>) {
    // Returns at once. The state check runs inside the coroutine, so an unsupported state fails
    // there rather than at this call.
    presenterScope.launch(block = MoviesDeleteAndReload(state, this, ids))
}
