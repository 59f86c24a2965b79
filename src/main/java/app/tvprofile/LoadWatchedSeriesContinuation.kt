/*
 * Reads the watched series from the repository, then shows them using the presenter's current
 * isSelectionMode.
 */
package app.tvprofile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

suspend fun TvFavoriteItemsPresenter.loadWatchedSeries() {
    val watchedSeries = profileRepository.getListWatchedSeries()
    viewState.showItems(watchedSeries, isSelectionMode)
}
