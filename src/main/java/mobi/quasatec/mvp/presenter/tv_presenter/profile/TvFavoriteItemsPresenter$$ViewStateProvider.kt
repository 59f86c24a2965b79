package mobi.quasatec.mvp.presenter.tv_presenter.profile

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies Moxy with a FavoriteItemsViewState each time a view state is requested.
 */
open class `TvFavoriteItemsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = FavoriteItemsViewState()
}
