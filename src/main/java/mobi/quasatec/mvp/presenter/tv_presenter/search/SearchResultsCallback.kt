/*
 * Turns the outcomes of a search load into view commands on the results presenter, using that
 * presenter's viewState and context for strings.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search

import android.util.Log

import app.listener.LoadListener
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import mobi.quasatec.data.model.Movie

import mobil.zona.R

/**
 * TvSearchResultsPresenter builds a new callback each time its pager creates a paging source.
 */
class SearchResultsCallback(
    private val presenter: TvSearchResultsPresenter
) : LoadListener() {

    override fun onEmpty() {
        Log.d("Search", "Nothing found, even in the collation")
        // Tabs are hidden before the nothing-found message is shown.
        presenter.viewState.showTabs(false)
        presenter.viewState.showMessage(presenter.context, presenter.context.getString(R.string.tv_version_nothing_found))
    }

    override fun onError(exception: Exception) {
        // A TLS handshake failure maps to the date-time error resource, an unknown host to the
        // connection error, and anything else to a text message.
        when (exception) {
            is SSLHandshakeException -> presenter.viewState.showError(R.string.date_time_error)
            is UnknownHostException -> presenter.viewState.showConnectionError()
            else -> {
                presenter.viewState.showError(presenter.context.resources.getString(R.string.list_is_empty))
            }
        }
    }

    override fun onResult(similarMovies: List<Movie>, query: String, collation: String) {
        // The query and the collation fill the string's two format arguments.
        presenter.viewState.showMessage(presenter.context, presenter.context.getString(R.string.search_with_mistake, query, collation))
        Log.d("Search", "Mistake in the search by phrase: $query")
    }
}
