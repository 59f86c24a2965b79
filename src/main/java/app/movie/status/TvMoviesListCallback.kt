/*
 * Turns load outcomes from a movie paging source into messages on the movies screen. An empty
 * result shows the empty-list text, and errors are reported to YandexMetrica before a matching
 * message is shown.
 */
package app.movie.status

import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter
import mobil.zona.R
import app.listener.LoadListener

class TvMoviesListCallback(private val presenter: TvMoviesPresenter) : LoadListener() {
    override fun onEmpty() = presenter.viewState.showError(presenter.context.resources.getString(R.string.list_is_empty))

    override fun onError(e: Exception) {
        // An SSL handshake failure is treated as a wrong device clock and an unknown host as lost
        // connectivity. Any other error falls back to the empty-list text.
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
