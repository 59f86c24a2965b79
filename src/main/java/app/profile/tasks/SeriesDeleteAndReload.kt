/*
 * Deletes chosen series from the watched or favorite store, then shows the reread list. It is a
 * suspend block that a coroutine builder such as launch can take directly, and it reads the
 * presenter only when it runs.
 */
package app.profile.tasks

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter

class SeriesDeleteAndReload(
    private val state: MoviesState,
    private val presenter: FavOrWatchedSeriesPresenter,
    private val ids: List<Long>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Unlike the movie task, no failure is caught here. The state itself is passed to the
        // delete, and showSeriesList takes the state before the context.
        when (state) {
            MoviesState.WATCHED_SERIALS -> {
                presenter.profileRepository.deleteMoviesWithIds(ids, state)
                presenter.viewState.showSeriesList(presenter.profileRepository.getListWatchedSeries(), state, presenter.context)
            }
            MoviesState.FAVORITE_SERIALS -> {
                presenter.profileRepository.deleteMoviesWithIds(ids, state)
                presenter.viewState.showSeriesList(presenter.profileRepository.getListFavoriteSeries(), state, presenter.context)
            }
            else -> throw IllegalStateException("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
        }
    }
}
