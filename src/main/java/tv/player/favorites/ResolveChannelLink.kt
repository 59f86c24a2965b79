/*
 * Picks a playable url from a channel's links on the IO dispatcher, reports the attempt or failure
 * for analytics, and switches to the main dispatcher only for view calls.
 */
package tv.player.favorites

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import mobil.zona.R

// Resolves the stream url in the background and hands the result to the view on the main thread.
suspend fun TvPlayerChannelPresenter.resolveChannelLink(channel: TvChannel) = withContext(Dispatchers.IO) {
    try {
        val url = tvChannelsHelper.resolveStreamLink(channel.links)
        // Null and empty results both count as unavailable, so provideUrl never receives an empty
        // url.
        if (!url.isNullOrEmpty()) {
            yandexMetricaExtensions.reportTvPlayerTryOpen(channel, url)
            withContext(Dispatchers.Main) {
                viewState.provideUrl(url)
            }
        } else {
            // No exception exists here, so null is passed as the throwable.
            yandexMetricaExtensions.reportTvPlayerError(channel, null, "Can't get uri for tv channel", null)
            withContext(Dispatchers.Main) {
                viewState.showError(R.string.channel_unavailable)
            }
        }
    } catch (throwable: Exception) {
        // Same report as the empty case, with the caught exception attached.
        yandexMetricaExtensions.reportTvPlayerError(channel, null, "Can't get uri for tv channel", throwable)
        withContext(Dispatchers.Main) {
            viewState.showError(R.string.channel_unavailable)
            // The stack trace is printed on the main thread, after the error is shown.
            throwable.printStackTrace()
        }
    }
}
