/*
 * Loads TV channels for a list screen. After a short pause it fetches them from TvRepository,
 * drops the ones TvChannelsHelper rejects for bad domains and the ones marked adult, and shows the
 * rest. Failures map by exception type to an error on the view, and the progress indicator turns
 * off on both paths.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.repositories.TvRepository
import mobil.zona.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution
import app.view.BaseView
import app.jaltevel.TvChannelsHelper
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class TvChannelsPresenter(
    val context: Context,
    private val helper: TvChannelsHelper,
    private val repository: TvRepository
) : MvpPresenter<TvChannelsPresenter.TvChannelsView>() {

    fun loadChannels() {
        viewState.showProgress(true)
        presenterScope.launch {
            // Waits 500 ms after the progress indicator appears, before fetching.
            delay(500L)
            try {
                val channels = helper.removeChannelsWithBadDomains(repository.getTv()).filter {
                    !it.adult
                }
                viewState.showChannels(channels)
            } catch (e: Exception) {
                e.printStackTrace()
                // An SSL handshake failure shows the date_time_error resource, an unknown host
                // shows the connection error, and any other exception shows the list_is_empty
                // text.
                when (e) {
                    is SSLHandshakeException -> viewState.showError(R.string.date_time_error)
                    is UnknownHostException -> viewState.showConnectionError()
                    else -> viewState.showError(
                        context.resources.getString(R.string.list_is_empty)
                    )
                }
            }
            viewState.showProgress(false)
        }
    }

    @AddToEnd
    interface TvChannelsView : MvpView, BaseView {

        @OneExecution
        fun openChannel(channel: Channel)

        fun showChannels(list: List<TvChannel>)
        fun showProgress(enabled: Boolean)

    }

}
