package app.tvprofile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter

/**
 * If any load throws, the sections after it are never requested.
 */
class TvProfileLoadCoroutine(
    private val presenter: TvProfilePresenter
) {
    // Loads the profile sections one after another, each waiting for the previous one
    suspend fun load() {
        presenter.loadFavoriteMovies()
        presenter.loadWatchedMovies()
        presenter.loadFavoriteSeries()
        presenter.loadWatchedSeries()
        presenter.loadFavoriteTvs()
    }
}
