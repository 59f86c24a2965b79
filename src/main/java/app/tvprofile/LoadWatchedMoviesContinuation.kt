/*
 * Reads the watched movies from the repository, then shows them using the presenter's current
 * isSelectionMode.
 */
package app.tvprofile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

suspend fun TvFavoriteItemsPresenter.loadWatchedMovies() {
    val watchedMovies = profileRepository.getListWatchedMovies()
    viewState.showItems(watchedMovies, isSelectionMode)
}
