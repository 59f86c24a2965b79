/*
 * Maps load outcomes to the TV series screen without reporting anything to analytics. An empty
 * result turns refreshing on, and results are ignored.
 */
package app.movie.status

import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import mobil.zona.R
import app.listener.LoadListener

class TvSeriesRefreshCallback(private val presenter: TvSeriesPresenter) : LoadListener() {
    override fun onEmpty() = presenter.viewState.setRefreshing(true)

    override fun onError(e: Exception) {
        // SSL handshake failures show the date/time message, unknown hosts show the connection
        // error, and anything else shows the empty-list text.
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
