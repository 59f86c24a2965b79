/*
 * Fetches the collection from the presenter's repository and passes it to the view for display.
 */
package app.search2

import mobi.quasatec.mvp.presenter.search.SearchPresenter

class CollectionLoader(
    private val presenter: SearchPresenter,
) {
    suspend operator fun invoke() {
        presenter.viewState.showCollection(presenter.repository.getCollection())
    }
}
