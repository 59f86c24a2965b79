package mobi.quasatec.mvp.presenter.player

import app.player.coroutines.PlayerSettingsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy a PlayerSettingsViewState whenever the settings view state is requested.
 */
open class `PlayerSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PlayerSettingsViewState()
}
