/*
 * Supplies Moxy with a new CatalogViewState as the view state for the catalog presenter.
 */
package mobi.quasatec.mvp.presenter.catalog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `CatalogPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return CatalogViewState()
    }

}
