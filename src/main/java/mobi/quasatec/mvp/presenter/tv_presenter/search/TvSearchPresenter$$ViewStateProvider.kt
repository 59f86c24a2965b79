package mobi.quasatec.mvp.presenter.tv_presenter.search

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a TvSearchViewState each time a view state is requested.
 */
open class `TvSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvSearchViewState()
}
