/*
 * Supplies the Moxy view state for the splash presenter; each call builds a new UpdateViewState.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.view.UpdateViewState

open class `TvSplashPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = UpdateViewState()
}
