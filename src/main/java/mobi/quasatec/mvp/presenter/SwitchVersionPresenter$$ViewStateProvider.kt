/*
 * Supplies Moxy with a new SwitchVersionViewState as the view state for the version switch
 * presenter.
 */
package mobi.quasatec.mvp.presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.view.SwitchVersionViewState

open class `SwitchVersionPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return SwitchVersionViewState()
    }

}
