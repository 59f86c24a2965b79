package mobi.quasatec.mvp.presenter

import app.view.MovieDetailsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a MovieDetailsViewState each time a view state is requested.
 */
open class `MovieDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MovieDetailsViewState()
}
