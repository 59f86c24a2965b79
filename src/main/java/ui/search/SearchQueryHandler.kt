/*
 * For a submitted query, saves it as the last query first, then asks the view to show it.
 */
package ui.search

import mobi.quasatec.ui.tv_controller.search.TvSearchController

class SearchQueryHandler constructor(private val controller: TvSearchController) :
    (String) -> Unit {
    override fun invoke(query: String) {
        controller.presenter.repository.saveIntoLastQuery(query)
        controller.presenter.viewState.showQuery(query)
    }
}
