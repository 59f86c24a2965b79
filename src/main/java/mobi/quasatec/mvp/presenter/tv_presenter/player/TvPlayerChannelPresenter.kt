/*
 * Shows one live channel in the player. setChannelInfo stores a copy of the incoming Channel in
 * tvChannel, pushes its title, then starts the favourite check and link resolution in
 * presenterScope, which is tied to the presenter's lifetime. tvChannel is lateinit and only
 * setChannelInfo assigns it, so reading it before the first call throws. View commands are
 * replayed to a reattached view unless they are marked OneExecution. reportChannelError builds its
 * own TvChannel from its argument and does not read the stored field.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player

import android.content.Context
import android.util.Log

import com.google.ads.interactivemedia.v3.api.Ad

import app.analytics.MetricaReporter
import app.view.BaseView

import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.repositories.TvRepository

import kotlinx.coroutines.launch

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.presenterScope
import moxy.viewstate.strategy.alias.OneExecution

import app.jaltevel.TvChannelsHelper

import tv.player.favorites.checkFavoriteState
import tv.player.favorites.resolveChannelLink

class TvPlayerChannelPresenter(
    val context: Context,
    val yandexMetricaExtensions: MetricaReporter,
    val tvChannelsHelper: TvChannelsHelper,
    val tvRepository: TvRepository
) : MvpPresenter<TvPlayerChannelPresenter.TvPlayerChannelView>() {

    lateinit var tvChannel: TvChannel

    @StateStrategyType(AddToEndStrategy::class)
    interface TvPlayerChannelView : MvpView, BaseView {
        fun setPlayerState(context: Context, isFavorite: Boolean)

        @OneExecution
        fun showAdWebView(adUrl: String)

        @OneExecution
        fun setTitle(title: String)

        @OneExecution
        fun provideUrl(url: String)
    }

    /**
     * Shows the channel's name, then reads whether it is a favourite and resolves its stream link,
     * which reaches the view through provideUrl.
     */
    fun setChannelInfo(channel: Channel) {
        // The last constructor argument is fixed to false, the same value reportChannelError
        // passes.
        tvChannel = TvChannel(channel.imageUrl, channel.name, channel.links, channel.id, channel.adult, false)
        viewState.setTitle(channel.name)
        // Both calls run one after the other in the same coroutine, after setTitle has already
        // been queued.
        presenterScope.launch {
            checkFavoriteState()
            resolveChannelLink(tvChannel)
        }
    }

    // Reads the click-through URL reflectively; falls back to an empty string on any failure.
    fun extractClickThruUrl(ad: Ad): String {
        var url = ""
        try {
            // getDeclaredMethod only looks at methods declared on the runtime class itself, not
            // inherited ones, so a missing method throws NoSuchMethodException and is caught
            // below.
            val methodGetClickThruUrl = ad.javaClass.getDeclaredMethod("getClickThruUrl")
            // A null or non-String result fails this cast inside the try, so url stays empty.
            url = methodGetClickThruUrl.invoke(ad) as String
        } catch (e: Exception) {
            Log.e("Ad error", "Can't get ad url")
            e.printStackTrace()
        }

        return url
    }

    fun reportChannelError(tvChannel: Channel, errorType: String?, message: String, e: Exception?) {
        val channel = TvChannel(
            tvChannel.imageUrl,
            tvChannel.name,
            tvChannel.links,
            tvChannel.id,
            tvChannel.adult,
            false
        )
        yandexMetricaExtensions.reportTvPlayerError(channel, errorType, message, e)
    }
}
