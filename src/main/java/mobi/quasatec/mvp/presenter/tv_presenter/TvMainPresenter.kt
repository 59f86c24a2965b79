/*
 * Asks the server whether a build newer than 106 exists. On failure it reports the error to
 * AppMetrica and shows a matching message through the view state. Every failure other than
 * cancellation returns false. For example, a server versionCode of 107 gives true, and 106 gives
 * false.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.util.Log

import com.yandex.metrica.YandexMetrica

import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import kotlinx.coroutines.CancellationException

import mobi.quasatec.data.ZonaApi

import app.view.TvMainView

import mobil.zona.R

import moxy.MvpPresenter

class TvMainPresenter(private val zonaApi: ZonaApi) : MvpPresenter<TvMainView>() {

    suspend fun isUpdateAvailable(): Boolean = try {
        val update = zonaApi.getUpdate(106)
        106 < update.versionCode
    } catch (e: Exception) {
        // Cancellation is rethrown before logging, so a cancelled caller's coroutine ends instead
        // of being treated as a failed update check.
        if (e is CancellationException) throw e
        Log.e("updateError", "Error try update after app restore, message=${e.message}")
        when (e) {
            is SSLHandshakeException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Device has invalid date/time", e)
                viewState.showErrorCode(R.string.date_time_error)
            }
            is UnknownHostException -> {
                YandexMetrica.reportError("ERROR_DEVICE", "Problems with internet connection", e)
                viewState.showConnectionError()
            }
            else -> {
                YandexMetrica.reportError("ERROR_UNKNOWN", e)
                viewState.showErrorCode(R.string.error_downloading_update_api19)
            }
        }
        false
    }
}
