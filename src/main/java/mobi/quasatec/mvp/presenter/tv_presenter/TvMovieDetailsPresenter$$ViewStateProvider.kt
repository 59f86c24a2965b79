package mobi.quasatec.mvp.presenter.tv_presenter

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a TvMovieDetailsViewState each time a view state is requested.
 */
open class `TvMovieDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvMovieDetailsViewState()
}
