/*
 * Loads saved channels from tvRepository and tells the view whether the presenter's current
 * tvChannel is among them; failures are logged and shown as the favorite error.
 */
package tv.player.favorites

import android.util.Log
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobil.zona.R

suspend fun TvPlayerChannelPresenter.checkFavoriteState() {
    try {
        val savedFavoriteList = tvRepository.getSavedTv()
        val currentFavoriteItem = tvChannel

        // contains compares with equals, so an equal but separate channel object still counts as
        // favorite.
        val isFavorite = savedFavoriteList.contains(currentFavoriteItem)

        viewState.setPlayerState(context, isFavorite)
    } catch (exp: Exception) {
        Log.e("Favorite error",
            "message=${exp.message}, ${context.getString(R.string.error_favorite)}")
        exp.printStackTrace()
        viewState.showError(context.getString(R.string.error_favorite))
    }
}
