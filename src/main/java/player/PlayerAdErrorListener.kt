/*
 * Forwards IMA ad errors to the analytics reporter of the controller it was built with, tagging
 * each report with the ad URL held in a shared reference. That reference is the same Ref object
 * that PlayerAdEventListener writes on LOADED. An error therefore reports the click-through URL of
 * the most recently loaded ad, or the Ref's initial value if no ad has loaded yet.
 */
package player

import android.util.Log
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import kotlin.jvm.internal.Ref
import mobi.quasatec.ui.controller.player.PlayerController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.TvPlayerController

class PlayerAdErrorListener(
    private val controller: Any,
    private val currentAdUrl: Ref.ObjectRef<String>
) : AdErrorEvent.AdErrorListener {
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        // The controller is typed Any and matched by runtime type; a controller of any other type
        // is ignored without a report.
        when (controller) {
            is PlayerController -> {
                controller.presenter.yandexMetricaExtensions.reportAdError(
                    currentAdUrl.element,
                    "Error message: ${adErrorEvent.error.message}, AdErrorCode: ${adErrorEvent.error.errorCode}, AdErrorType: ${adErrorEvent.error.errorType}, "
                )
            }
            is TvPlayerChannelController -> {
                controller.presenter.yandexMetricaExtensions.reportAdError(
                    currentAdUrl.element,
                    "Error message: ${adErrorEvent.error.message}, AdErrorCode: ${adErrorEvent.error.errorCode}, AdErrorType: ${adErrorEvent.error.errorType}, "
                )
            }
            is TvPlayerController -> {
                controller.presenter.yandexMetricaExtensions.reportAdError(
                    currentAdUrl.element,
                    "Error message: ${adErrorEvent.error.message}, AdErrorCode: ${adErrorEvent.error.errorCode}, AdErrorType: ${adErrorEvent.error.errorType}, "
                )
                // Only the TV player branch also writes the error message to logcat.
                Log.d("AdEvent", "ad error event: ${adErrorEvent.error.message}")
            }
            else -> Unit
        }
    }
}
