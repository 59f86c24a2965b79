package mobi.quasatec.mvp.presenter.profile

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd

/**
 * Presenter for the ad web view; it only holds the URL and defines the view contract.
 */
class AdWebViewPresenter : MvpPresenter<AdWebViewPresenter.AdWebViewView>() {

    var url: String = ""

    /**
     * AddToEnd on the interface makes every loadUrl call replay when the view reattaches.
     */
    @AddToEnd
    interface AdWebViewView : MvpView {
        fun loadUrl(url: String)
    }
}
