package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a TvMoviesViewState each time a view state is requested.
 */
open class `TvMoviesPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvMoviesViewState()
}
