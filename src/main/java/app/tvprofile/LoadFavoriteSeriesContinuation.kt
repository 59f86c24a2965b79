/*
 * Reads the favorite series from the repository, then shows them using the presenter's current
 * isSelectionMode.
 */
package app.tvprofile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

suspend fun TvFavoriteItemsPresenter.loadFavoriteSeries() {
    val favoriteSeries = profileRepository.getListFavoriteSeries()
    viewState.showItems(favoriteSeries, isSelectionMode)
}
