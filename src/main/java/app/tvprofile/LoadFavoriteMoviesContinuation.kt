package app.tvprofile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

suspend fun TvFavoriteItemsPresenter.loadFavoriteMovies() {
    // Suspends on the repository read, then shows the list in the current isSelectionMode.
    val favoriteMovies = profileRepository.getListFavoriteMovies()
    viewState.showItems(favoriteMovies, isSelectionMode)
}
