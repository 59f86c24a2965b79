package app.tvsearch

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobil.zona.R
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter

class SearchErrorHandler(private val presenter: TvSearchPresenter) {
    operator fun invoke(e: Throwable) {
        e.printStackTrace()
        // onEmptySuggests runs before the message. An SSL handshake failure maps to the date/time
        // message, an unknown host to the no-internet view, and anything else to the empty-list
        // message.
        presenter.viewState.onEmptySuggests()
        presenter.viewState.run {
            when (e as Exception) {
                is SSLHandshakeException -> showError(R.string.date_time_error)
                is UnknownHostException -> presenter.viewState.showConnectionError()
                else -> showError(R.string.list_is_empty)
            }
        }
    }
}
