package mobi.quasatec.mvp.presenter.player

import app.view.EmptyViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy an EmptyViewState whenever the settings view state is requested.
 */
open class `PlayerSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EmptyViewState()
}
