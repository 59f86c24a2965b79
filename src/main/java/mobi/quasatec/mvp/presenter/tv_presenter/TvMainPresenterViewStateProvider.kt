/*
 * Supplies the presenter's view state: each getViewState call builds a new TvMainViewState.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import app.view.TvMainViewState

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TvMainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvMainViewState()
}
