/*
 * Deletes the presenter's current tvChannel from saved channels and sets the player view to not
 * favorite; on any exception it logs and shows the favorite error.
 */
package tv.player.favorites

import android.util.Log
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobil.zona.R

suspend fun TvPlayerChannelPresenter.removeFavoriteChannel() {
    try {
        val currentFavoriteItem = tvChannel
        tvRepository.deleteFromSaved(currentFavoriteItem)
        // Skipped if deletion throws, so the view keeps its earlier state.
        viewState.setPlayerState(context, false)
    } catch (exp: Exception) {
        Log.e("Favorite error",
            "message=${exp.message}, ${context.getString(R.string.error_favorite)}")
        exp.printStackTrace()
        viewState.showError(context.getString(R.string.error_favorite))
    }
}
