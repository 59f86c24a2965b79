/*
 * Reads the favorite TVs from the repository, then shows them with the current isSelectionMode.
 */
package app.tvprofile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

suspend fun TvFavoriteItemsPresenter.loadFavoriteTvs() {
    val favoriteTvs = profileRepository.getFavoriteTvs()
    viewState.showItems(favoriteTvs, isSelectionMode)
}
