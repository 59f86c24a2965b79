package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a TvSeriesViewState each time a view state is requested.
 */
open class `TvSeriesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvSeriesViewState()
}
