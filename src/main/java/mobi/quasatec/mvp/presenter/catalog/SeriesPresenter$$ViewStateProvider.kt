/*
 * Returns a new SeriesViewState on every getViewState call, so no two callers share one instance.
 */
package mobi.quasatec.mvp.presenter.catalog

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SeriesPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SeriesViewState()
    }
}
