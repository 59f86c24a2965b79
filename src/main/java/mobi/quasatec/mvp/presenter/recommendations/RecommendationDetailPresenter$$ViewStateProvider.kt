package mobi.quasatec.mvp.presenter.recommendations

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a RecommendationDetailViewState each time a view state is requested.
 */
open class `RecommendationDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = RecommendationDetailViewState()
}
