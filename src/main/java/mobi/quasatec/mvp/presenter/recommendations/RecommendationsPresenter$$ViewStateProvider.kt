package mobi.quasatec.mvp.presenter.recommendations

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a RecommendationsViewState each time a view state is requested.
 */
open class `RecommendationsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = RecommendationsViewState()
}
