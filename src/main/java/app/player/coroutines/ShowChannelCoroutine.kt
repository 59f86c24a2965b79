/*
 * Resolves a TV channel's stream link off the main thread and passes the result to the player
 * view. run switches to Dispatchers.IO and delegates to FetchChannelUriCoroutine, which asks
 * presenter.tvChannelsHelper for a URI built from the channel's links. On success
 * ShowChannelUriCoroutine gives the URI to the view on Main. On failure the error is reported, and
 * ShowChannelErrorCoroutine shows a message on Main.
 */
package app.player.coroutines

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.mvp.presenter.player.PlayerChannelPresenter
import mobil.zona.R

class ShowChannelCoroutine(
    private val presenter: PlayerChannelPresenter,
    private val channel: TvChannel
) {

    suspend fun run() {
        // The link is resolved on Dispatchers.IO. Every view call below switches back to Main.
        withContext(Dispatchers.IO) {
            FetchChannelUriCoroutine(presenter, channel).run()
        }
    }

    class FetchChannelUriCoroutine(
        private val presenter: PlayerChannelPresenter,
        private val channel: TvChannel
    ) {

        suspend fun run() {
            channel.apply {

                // Any Exception from resolving the link is reported with the channel and shown as
                // channel_unavailable instead of propagating.
                try {
                    val uri = presenter.tvChannelsHelper.resolveStreamLink(links)
                    withContext(Dispatchers.Main) {
                        ShowChannelUriCoroutine(presenter, uri).run()
                    }
                } catch (e: Exception) {
                    // Cancellation is rethrown so the coroutine still stops when its scope is
                    // cancelled, instead of being reported as an unavailable channel.
                    if (e is CancellationException) throw e
                    channel.apply {
                        // Inside apply, this is the channel, so the report carries the channel and
                        // the original exception, with null as the second argument.
                        presenter.yandexMetricaExtensions.reportTvPlayerError(this, null, "Can't get uri for tv channel", e)
                        withContext(Dispatchers.Main) {
                            ShowChannelErrorCoroutine(presenter, e).run()
                        }
                    }
                }
            }
        }

        class ShowChannelUriCoroutine(
            private val presenter: PlayerChannelPresenter,
            private val uri: String
        ) {
            fun run() {
                presenter.viewState.provideUrl(uri)
            }
        }

        class ShowChannelErrorCoroutine(
            private val presenter: PlayerChannelPresenter,
            private val e: Exception
        ) {
            fun run() {
                presenter.viewState.showError(R.string.channel_unavailable)
                e.printStackTrace()
            }
        }
    }
}
