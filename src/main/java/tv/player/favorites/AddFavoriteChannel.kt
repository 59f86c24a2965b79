/*
 * Saves the presenter's current tvChannel through tvRepository and marks the player view as
 * favorite; any exception is logged and shown as the favorite error.
 */
package tv.player.favorites

import android.util.Log
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobil.zona.R

suspend fun TvPlayerChannelPresenter.addFavoriteChannel() {
    try {
        val currentFavoriteItem = tvChannel
        tvRepository.addToSavedTvs(currentFavoriteItem)
        // Reached only if the save returns without throwing.
        viewState.setPlayerState(context, true)
    } catch (exp: Exception) {
        Log.e("Favorite error",
            "message=${exp.message}, ${context.getString(R.string.error_favorite)}")
        exp.printStackTrace()
        viewState.showError(context.getString(R.string.error_favorite))
    }
}
