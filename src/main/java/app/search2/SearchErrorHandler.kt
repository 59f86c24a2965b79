/*
 * Provides a function object that puts the search view into its error state: paging loading is
 * switched off, the loading flag is set, a placeholder is shown, and the exception's message is
 * reported.
 */
package app.search2

import mobi.quasatec.mvp.presenter.search.SearchPresenter

class SearchErrorHandler(
    private val presenter: SearchPresenter,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        presenter.viewState.setPagingLoading(false)
        presenter.viewState.setLoading(true, presenter.context, true)
        presenter.viewState.showPlaceholder(presenter.context)
        presenter.viewState.onError(e.message.toString())
    }
}
