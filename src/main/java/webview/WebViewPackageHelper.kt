package webview

import android.content.pm.PackageInfo

/**
 * The WebView package that this process has already loaded, as the framework's WebViewFactory
 * reports it; null while no WebView has been loaded yet.
 */
object WebViewPackageHelper {
    fun findWebViewPackage(): PackageInfo? =
        Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null) as PackageInfo?
}
