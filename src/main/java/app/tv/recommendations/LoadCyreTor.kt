package app.tv.recommendations

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.delay
import mobil.zona.R
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.CyreTorPresenter

suspend fun CyreTorPresenter.loadCyreTor() {
    viewState.setLoading(true)

    // Waits half a second before requesting, while the loading indicator is already shown.
    delay(500)

    try {
        val response = repository.getRecommendations()
        (viewState as CyreTorPresenter.CyreTorView).showCollections(response.collections)
    } catch (ex: Exception) {
        ex.printStackTrace()
        // A missing host shows the no-internet view; a TLS handshake failure shows the date/time
        // error text.
        when (ex) {
            is UnknownHostException -> viewState.showNoInternet()
            is SSLHandshakeException -> viewState.showError(R.string.date_time_error)
            else -> viewState.showError(ex.message.toString())
        }
    }

    // Reached after both success and a caught failure.
    viewState.setLoading(false)
    viewState.showEmptyState()
}
