package mobi.quasatec.mvp.presenter.tv_presenter.player

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a ChannelPlayerViewState each time a view state is requested.
 */
open class `TvPlayerChannelPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ChannelPlayerViewState()
}
