/*
 * Receives load outcomes from the series paging source built by TvSeriesLoader. An empty result
 * turns refreshing on, and results are ignored.
 */
package app.movie.status

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import mobil.zona.R
import app.listener.LoadListener

class TvSeriesRetryCallback(private val presenter: TvSeriesPresenter) : LoadListener() {
    override fun onEmpty() = presenter.viewState.setRefreshing(true)

    override fun onError(e: Exception) {
        // Errors are shown but not reported. An SSL handshake failure gives the date/time message,
        // an unknown host gives the connection error, and anything else gives the empty-list text.
        when (e) {
            is SSLHandshakeException -> {
                presenter.viewState.showError(R.string.date_time_error)
            }
            is UnknownHostException -> {
                presenter.viewState.showConnectionError()
            }
            else -> {
                presenter.viewState.showError(
                    presenter.context.resources.getString(R.string.list_is_empty),
                )
            }
        }
    }

    override fun onResult(similarMovies: List<Movie>, query: String, collation: String) = Unit
}
