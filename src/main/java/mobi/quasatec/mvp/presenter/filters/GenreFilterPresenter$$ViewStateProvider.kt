/*
 * Returns a new GenreFilterViewState on every getViewState call, so no two callers share one
 * instance.
 */
package mobi.quasatec.mvp.presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `GenreFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return GenreFilterViewState()
    }
}
