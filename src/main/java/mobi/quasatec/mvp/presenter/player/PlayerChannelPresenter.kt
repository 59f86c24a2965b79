/*
 * Turns a Channel into a TvChannel to report playback errors, and declares the channel player's
 * view contract.
 */
package mobi.quasatec.mvp.presenter.player

import app.analytics.MetricaReporter
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution
import app.jaltevel.TvChannelsHelper

class PlayerChannelPresenter(
    val tvChannelsHelper: TvChannelsHelper,
    val yandexMetricaExtensions: MetricaReporter

) : MvpPresenter<PlayerChannelPresenter.ChannelView>() {

    fun reportChannelError(tvChannel: Channel, episodeKey: String?, message: String, cause: Exception?) {
        // The last constructor argument is always false, whatever the source channel holds.
        val tv = TvChannel(tvChannel.imageUrl, tvChannel.name, tvChannel.links, tvChannel.id, tvChannel.adult, false)
        yandexMetricaExtensions.reportTvPlayerError(tv, episodeKey, message, cause)
    }

    /**
     * OneExecution on the interface covers provideUrl and showError, so neither is replayed to a
     * re-attached view.
     */
    @OneExecution
    interface ChannelView : MvpView {
        fun provideUrl(url: String)
        fun showError(messageRes: Int)
    }

}
