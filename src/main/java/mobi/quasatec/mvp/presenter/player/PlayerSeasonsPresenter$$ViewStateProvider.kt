package mobi.quasatec.mvp.presenter.player

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a PlayerSeasonsViewState each time a view state is requested.
 */
open class `PlayerSeasonsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PlayerSeasonsViewState()
}
