package filters.coroutines

import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.filters.SortingPresenter
import app.listener.LoadListener

class SortingCallback(
    private val presenter: SortingPresenter
) : LoadListener() {

    /**
     * Only the empty and error callbacks are acted on here; the pager below delivers the results
     * list.
     */
    override fun onEmpty() {
        presenter.viewState.showSortingDialog()
    }

    override fun onResult(similarMovies: List<Movie>, query: String, collation: String) {

    }

    /**
     * Hiding the loading indicator on failure keeps it from staying on screen after the error.
     */
    override fun onError(exception: Exception) {
        presenter.viewState.showError("")
        presenter.viewState.hideLoading()
    }
}
