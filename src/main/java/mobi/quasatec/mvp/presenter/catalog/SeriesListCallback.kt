/*
 * Forwards load outcomes to the series presenter's view: an empty load or a failure each become a
 * showError message, and a result does nothing.
 */
package mobi.quasatec.mvp.presenter.catalog

import app.listener.LoadListener
import mobi.quasatec.data.model.Movie

class SeriesListCallback(private val seriesPresenter: SeriesPresenter) : LoadListener() {
    override fun onResult(similarMovies: List<Movie>, query: String, collation: String) {
    }

    override fun onEmpty() {
        seriesPresenter.viewState.showError("List is empty")
    }

    override fun onError(exception: Exception) {
        // A null exception message is concatenated as the text "null".
        seriesPresenter.viewState.showError("" + exception.message)
    }

}
