package mobi.quasatec.mvp.presenter.search

import mobi.quasatec.data.model.Movie
import app.listener.LoadListener
import app.search2.SearchErrorHandler

/**
 * Passes search side results from SearchPagingSource straight to the presenter's view state,
 * outside the paging data.
 */
class SimilarMoviesCallback(private val presenter: SearchPresenter) : LoadListener() {

    override fun onResult(
        similarMovies: List<Movie>,
        query: String,
        collation: String
    ) {
        // Marked as a search answer, so the controller shows the start layout instead of rerunning
        // the search for the text in the field.
        presenter.viewState.setLoading(true, presenter.context, true)
        // An empty suggestion list is treated like onEmpty and shows the not-found state.
        if (similarMovies.isEmpty()) {
            presenter.viewState.showNotFound(presenter.context)
        } else {
            presenter.viewState.showSimilarMovies(similarMovies, query, collation)
        }
    }

    override fun onError(exception: Exception) {
        SearchErrorHandler(presenter)(exception)
    }

    override fun onEmpty() {
        presenter.viewState.setLoading(true, presenter.context, true)
        presenter.viewState.showNotFound(presenter.context)
    }

}
