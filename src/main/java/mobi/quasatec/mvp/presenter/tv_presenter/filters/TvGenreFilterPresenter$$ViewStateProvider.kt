/*
 * Supplies the Moxy view state for the genre filter presenter as a new GenreFilterViewState.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TvGenreFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = GenreFilterViewState()
}
