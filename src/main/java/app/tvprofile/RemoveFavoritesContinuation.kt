/*
 * Deletes the selected entries for the current moviesState, and then leaves selection mode on
 * every branch, including when there is no state.
 */
package app.tvprofile

import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

suspend fun TvFavoriteItemsPresenter.removeFavorites() {
    when (val state = moviesState) {
        null -> setSelectionMode(false)
        MoviesState.FAVORITE_TV_CHANNELS -> {
            // Each selected name is passed as the id of one TV to delete.
            selectedNames.forEach { profileRepository.deleteTvById(id = it) }
            setSelectionMode(false)
        }
        else -> {
            // The captured non-null state tells the repository which list favoriteIds come from.
            profileRepository.deleteMoviesWithIds(
                ids = favoriteIds,
                state = state
            )
            setSelectionMode(false)
        }
    }
}
