package mobi.quasatec.mvp.presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a CountryFilterViewState each time a view state is requested.
 */
open class `CountryFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CountryFilterViewState()
}
