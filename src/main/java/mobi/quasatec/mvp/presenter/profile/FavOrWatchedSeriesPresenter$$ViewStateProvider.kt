package mobi.quasatec.mvp.presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a FavOrWatchedSeriesViewState each time a view state is requested.
 */
open class `FavOrWatchedSeriesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FavOrWatchedSeriesViewState()
}
