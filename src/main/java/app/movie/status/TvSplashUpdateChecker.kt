/*
 * After a one-second delay and the loading view, loads app data and runs any needed import before
 * querying the latest version, so the view chooses download or main screen only after both
 * succeed. Any exception is logged, reported to YandexMetrica, and handled by its type.
 */
package app.movie.status

import android.util.Log
import com.yandex.metrica.YandexMetrica
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.delay
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

/** Загружает данные приложения и проверяет обновления приложения на сервере */
class TvSplashUpdateChecker (
    private val presenter: TvSplashPresenter
) {

    suspend fun check() {
        delay(1000L)

        presenter.viewState.showLoading()

        try {
            presenter.loadAppData()
            presenter.importInteractor.runImportIfNeeded()
            val lastVersion = presenter.zonaApi.getUpdate(106)
            // Only a strictly greater version code starts a download; an equal one, such as 106,
            // goes straight to the main controller.
            if (106 < lastVersion.versionCode) {
                presenter.viewState.beginDownload()
            } else {
                presenter.viewState.runMainController()
            }
        } catch (e: Exception) {
            Log.e("UPDATE", "App update: ${e.message}")
            e.printStackTrace()
            when (e) {
                is SSLHandshakeException -> {
                    YandexMetrica.reportError(
                        "ERROR_DEVICE",
                        "Device has invalid date/time",
                        e
                    )
                    presenter.viewState.showError(mobil.zona.R.string.date_time_error)
                    // A handshake failure is treated as a wrong device clock: the error is shown,
                    // but startup still continues.
                    presenter.viewState.runMainController()
                }
                is UnknownHostException -> {
                    YandexMetrica.reportError(
                        "ERROR_DEVICE",
                        "Problems with internet connection",
                        e
                    )
                    // Only this branch stops startup; the view stays on the connection error and
                    // the main controller is not run.
                    presenter.viewState.showConnectionError()
                }
                else -> {
                    YandexMetrica.reportError(
                        "ERROR_UNKNOWN",
                        "Unknown exception in the Splash screen",
                        e
                    )
                    presenter.viewState.runMainController()
                }
            }
        }
    }
}
