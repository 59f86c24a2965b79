/*
 * Handles clicks on the TV movie details screen, choosing behavior from the action number given at
 * construction. Action 0 first checks that the device has a WebView package: if it does, it
 * launches the episode-key coroutine, and if not, it opens a WebView download screen. Action 1
 * returns focus to the top toolbar, action 2 resets navigation to the main screen, and any other
 * value goes back.
 */
package app.tv

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.webkit.WebView
import app.movie.status.LoadEpisodeKeyCoroutine
import app.tvcontroller.TvWebViewDownloadFragment
import com.yandex.metrica.YandexMetrica
import kotlinx.coroutines.launch
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import moxy.presenterScope
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import webview.WebViewPackageHelper

class TvMovieDetailsClickListener(
    val controller: TvMovieDetailsController,
    val action: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                val presenter = this.controller.presenter
                // Stays true below Lollipop, where no check is made, so those devices always go
                // straight to loading.
                var hasWebView = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val context: Context = presenter.context
                    val webViewPackage: PackageInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // This public API exists from Android O onward; earlier versions go
                        // through the helper and the reflection below.
                        WebView.getCurrentWebViewPackage()
                    } else {
                        try {
                            var info: PackageInfo? = WebViewPackageHelper.findWebViewPackage()
                            if (info == null) {
                                // Fall back to the hidden framework API that names the WebView package
                                val webViewPackageName: String? =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                                        val factoryClass: Class<*> =
                                            Class.forName("android.webkit.WebViewFactory")
                                        factoryClass.getMethod("getWebViewPackageName").invoke(null) as String?
                                    } else {
                                        // Reached only on Android N and N_MR1, because the outer
                                        // branches already exclude O and later.
                                        val updateServiceClass: Class<*> =
                                            Class.forName("android.webkit.WebViewUpdateService")
                                        updateServiceClass.getMethod("getCurrentWebViewPackageName")
                                            .invoke(null) as String?
                                    }
                                if (webViewPackageName != null) {
                                    info = context.packageManager.getPackageInfo(webViewPackageName, 0)
                                }
                            }
                            info
                        } catch (t: ReflectiveOperationException) {
                            null
                        } catch (e: PackageManager.NameNotFoundException) {
                            null
                        }
                    }

                    if (webViewPackage == null) {
                        val error = "Device has no WebView"
                        // Sends an error event to the analytics library before falling back to the
                        // download screen.
                        YandexMetrica.reportError("ERROR_DEVICE", error)
                        hasWebView = false
                    }
                }
                if (hasWebView) {
                    val loadPresenter = this.controller.presenter
                    loadPresenter.presenterScope.launch { LoadEpisodeKeyCoroutine(loadPresenter).run { invoke() } }
                }else{
                    this.controller.router?.let {
                        // Pushed on the details controller's router with a 500 ms fade in and the
                        // default fade out, with targetController pointing back at the details
                        // controller.
                        val webController = TvWebViewDownloadFragment(876489345)
                        webController.targetController = this.controller
                        it.pushController(
                            RouterTransaction.with(webController)
                                .pushChangeHandler(FadeChangeHandler(500L))
                                .popChangeHandler(FadeChangeHandler())
                        )
                    }
                }
            }
            1 -> {
                this.controller.scrollView.fullScroll(View.FOCUS_UP)
                // Focus is requested after the scroll so it ends on the toolbar, whatever the
                // scroll did with focus.
                this.controller.toolbar.requestFocus()
            }
            2 -> {
                val movie = this.controller.movie
                if(movie!!.serial) {
                    // setRoot replaces the whole back stack, so going back does not return to this
                    // screen.
                    this.controller.router.setRoot(RouterTransaction.with(TvMainController()))
                }else{
                    this.controller.router.setRoot(RouterTransaction.with(TvMainController()))
                }
            }
            else -> {
                // Any action other than 0, 1 and 2 hands off to the controller's own back
                // handling.
                this.controller.handleBack()
            }
        }
    }
}
