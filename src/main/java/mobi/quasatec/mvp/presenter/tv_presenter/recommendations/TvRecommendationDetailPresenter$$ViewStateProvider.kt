package mobi.quasatec.mvp.presenter.tv_presenter.recommendations

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a TvRecommendationDetailViewState each time a view state is requested.
 */
open class `TvRecommendationDetailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = TvRecommendationDetailViewState()
}
