/*
 * Maps load outcomes of the sorted search source to the movies screen. An empty result turns the
 * refresh indicator on, and errors are reported to YandexMetrica before a message is shown.
 */
package app.movie.status

import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import mobil.zona.R
import app.listener.LoadListener

class TvMoviesRefreshCallback(private val presenter: TvMoviesPresenter) : LoadListener() {
    override fun onEmpty() = presenter.viewState.setRefreshing(true)

    override fun onError(e: Exception) {
        // An SSL handshake failure is reported as a wrong device clock and an unknown host as a
        // connection problem. Other errors show the empty-list text.
        when (e) {
            is SSLHandshakeException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Device has invalid date/time", e)
                presenter.viewState.showError(R.string.date_time_error)
            }
            is UnknownHostException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Problems with internet connection", e)
                presenter.viewState.showConnectionError()
            }
            else -> {
                YandexMetrica.reportError("ERROR_UNKNOWN", e)
                presenter.viewState.showError(presenter.context.resources.getString(R.string.list_is_empty))
            }
        }
    }

    override fun onResult(similarMovies: List<Movie>, query: String, collation: String) = Unit
}
