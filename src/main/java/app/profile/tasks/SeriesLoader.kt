/*
 * Shows the stored watched or favorite series list for one serial state, as a suspend block that a
 * coroutine builder can take directly.
 */
package app.profile.tasks

import kotlinx.coroutines.CoroutineScope
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter

class SeriesLoader(private val state: MoviesState, private val presenter: FavOrWatchedSeriesPresenter): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any state other than the two serial states throws inside the running coroutine, and
        // repository failures are not caught.
        when (state) {
            MoviesState.WATCHED_SERIALS -> presenter.viewState.showSeriesList(presenter.profileRepository.getListWatchedSeries(), state, presenter.context)
            MoviesState.FAVORITE_SERIALS -> presenter.viewState.showSeriesList(presenter.profileRepository.getListFavoriteSeries(), state, presenter.context)
            else -> throw IllegalStateException("Incorrect MovieState: needed FAVORITE_SERIALS or WATCHED_SERIALS")
        }
    }
}
