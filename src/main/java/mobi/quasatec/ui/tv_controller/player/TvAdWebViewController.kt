/*
 * Shows an ad page inside a WebView on behalf of AdWebViewPresenter. The URL is kept on the
 * presenter. onCreateView inflates the layout, stores the WebView and sends loadUrl through the
 * presenter's view state, which ends in loadUrl below. initDependencies creates the presenter.
 */
package mobi.quasatec.ui.tv_controller.player

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.mvp.presenter.profile.AdWebViewPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class TvAdWebViewController : BaseMvpFragment, AdWebViewPresenter.AdWebViewView {

    constructor() : super()

    constructor(adUrl: String) : super() {
        mPresenter.url = adUrl
    }

    @InjectPresenter
    lateinit var mPresenter: AdWebViewPresenter
    lateinit var mAdWebView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_ad_webview_controller, container, false)

        mAdWebView = view.findViewById(R.id.adWebView)
        // This call must come after mAdWebView is assigned above, because loadUrl uses that field.
        mPresenter.viewState.loadUrl(mPresenter.url)

        return view
    }

    override fun initDependencies() {
        // Fails if the application component is missing or of another type
        Application.requireComponent() as DaggerAppComponent
        mPresenter = AdWebViewPresenter()
    }

    override fun loadUrl(adUrl: String) {
        Log.d("AdEvent", "Open WebView with URL: $adUrl")
        // A WebViewClient keeps followed links inside this WebView instead of handing them to
        // another app.
        mAdWebView.webViewClient = WebViewClient()
        mAdWebView.settings.javaScriptEnabled = true
        mAdWebView.loadUrl(adUrl)
    }
}
