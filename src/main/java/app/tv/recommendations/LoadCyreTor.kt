/*
 * Loads recommendation collections for a TV presenter: the view enters a loading state, the
 * repository result is shown, and failures become error messages before loading ends and focus is
 * set.
 */
package app.tv.recommendations

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobil.zona.R
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.CyreTorPresenter
import moxy.presenterScope

/**
 * The TV screen's load of the collections, on every attach: runs loadCyreTor in the presenter's scope.
 */
fun CyreTorPresenter.loadCollections() {
    presenterScope.launch { loadCyreTor() }
}

suspend fun CyreTorPresenter.loadCyreTor() {
    viewState.setLoading(true)

    delay(500)

    try {
        val response = recommendationsRepository.getRecommendations()
        (viewState as CyreTorPresenter.CyreTorView).showCollections(response.collections)
    } catch (ex: Exception) {
        ex.printStackTrace()
        // An unknown host shows the connection error, an SSL handshake failure shows a fixed
        // string resource, and anything else shows its message text.
        when (ex) {
            is UnknownHostException -> viewState.showConnectionError()
            is SSLHandshakeException -> viewState.showError(R.string.date_time_error)
            else -> viewState.showError(ex.message.toString())
        }
    }

    // This is reached after success and after any caught Exception, so loading always ends for
    // those cases.
    viewState.setLoading(false)
    viewState.setInitialFocus()
}
