/*
 * Adapts FavoriteTvsController to a (TvChannel) -> Unit callback, passing each channel with the
 * Context given at construction to viewState.showTv.
 */
package app.profile

import android.content.Context
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.ui.controller.profile.FavoriteTvsController

class TvChannelClickHandler(
    private val controller: FavoriteTvsController,
    private val context: Context
) : (TvChannel) -> Unit {

    override fun invoke(channel: TvChannel) {
        controller.presenter.viewState.showTv(context, channel)
    }
}
