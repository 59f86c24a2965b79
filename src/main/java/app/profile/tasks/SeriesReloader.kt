/*
 * Rereads the watched or favorite series list and passes it with its state to showSeriesByState,
 * without a context. It is a suspend block that a coroutine builder can take directly.
 */
package app.profile.tasks

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter

class SeriesReloader(
    private val state: MoviesState,
    private val presenter: FavOrWatchedSeriesPresenter
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Movie states throw here, because only the two serial states are handled.
        when(state) {
            MoviesState.WATCHED_SERIALS -> presenter.viewState.showSeriesByState(presenter.profileRepository.getListWatchedSeries(), state)
            MoviesState.FAVORITE_SERIALS -> presenter.viewState.showSeriesByState(presenter.profileRepository.getListFavoriteSeries(), state)
            else -> throw IllegalStateException("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
        }
    }
}
