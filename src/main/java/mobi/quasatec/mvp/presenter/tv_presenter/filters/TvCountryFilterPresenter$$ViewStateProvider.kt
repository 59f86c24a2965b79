/*
 * Supplies the Moxy view state for the country filter presenter as a new CountryFilterViewState.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `TvCountryFilterPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = CountryFilterViewState()
}
