/*
 * Supplies Moxy with a new MoviesViewState as the view state for the movies presenter.
 */
package mobi.quasatec.mvp.presenter.catalog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `MoviesPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return MoviesViewState()
    }

}
