/*
 * Reacts to IMA ad events for three kinds of player controller, chosen by runtime type. On LOADED
 * it stores the ad's click-through URL in the shared Ref, which PlayerAdErrorListener reads when
 * it reports errors. On STARTED it reports a successful ad tagged with a media type. Tap and click
 * events open the click-through URL, through an external activity on the phone player and a web
 * view on the TV players. The phone player also starts playback after LOADED and sets isReady on
 * ALL_ADS_COMPLETED, and the channel player attaches its event listener to the player after all
 * ads complete.
 */
package player

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.bluelinelabs.conductor.RouterTransaction
import java.lang.reflect.Method
import kotlin.jvm.internal.Ref
import mobi.quasatec.ui.controller.player.PlayerController
import mobi.quasatec.ui.tv_controller.player.TvAdWebViewController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.TvPlayerController
import mobi.quasatec.utils.MediaType

class PlayerAdEventListener(
    private val controller: Any,
    private val currentAdUrl: Ref.ObjectRef<String>
) : AdEvent.AdEventListener {
    override fun onAdEvent(adEvent: AdEvent) {
        // The when is used as a statement with no else branch, so events for a controller of any
        // other type are ignored.
        when(controller) {
            is PlayerController -> {
                // Several checks can fire for one event in source order; LOADED is handled twice,
                // first storing the URL and then calling prepare() and setting playWhenReady to
                // true.
                if(adEvent.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                    controller.isReady = true
                }
                if(adEvent.type == AdEvent.AdEventType.LOADED) {
                    // Storing the URL here means a later ad error report names the ad that was
                    // loaded.
                    currentAdUrl.element = controller.extractClickThruUrl(adEvent.ad)
                }
                if(adEvent.type == AdEvent.AdEventType.STARTED) {
                    // When movie is null, no success report is sent; the serial flag picks SERIAL
                    // or MOVIE.
                    controller.movie?.let {
                        if (it.serial) {
                            controller.presenter.reportAdSuccess(controller.extractClickThruUrl(adEvent.ad), MediaType.SERIAL)
                        } else {
                            controller.presenter.reportAdSuccess(controller.extractClickThruUrl(adEvent.ad), MediaType.MOVIE)
                        }
                    }
                }
                if(adEvent.type == AdEvent.AdEventType.TAPPED) {
                    val ad = adEvent.ad
                    val adClass: Class<*> = ad.javaClass
                    try {
                        // getDeclaredMethod finds only methods declared on the ad's own runtime
                        // class, not inherited ones; if none is found, the NoSuchMethodException
                        // is caught below and the tap only prints a stack trace.
                        val method: Method = adClass.getDeclaredMethod("getClickThruUrl")
                        val result = method.invoke(ad)
                        // A null result fails this cast, and that exception is caught by the same
                        // handler.
                        val url = result as String
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        // If no activity can handle the VIEW intent, the exception is caught below
                        // and nothing opens.
                        controller.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Because this check comes after the one above, the URL is stored before the
                // player is prepared and started for the same LOADED event.
                if(adEvent.type == AdEvent.AdEventType.LOADED) {
                    controller.player?.prepare()
                    controller.player?.playWhenReady = true
                }
            }
            is TvPlayerController -> {
                Log.d("AdEvent", "adEvent: ${adEvent.type}")
                if(adEvent.type == AdEvent.AdEventType.LOADED) {
                    currentAdUrl.element = controller.getClickThroughUrl(adEvent.ad)
                }
                if(adEvent.type == AdEvent.AdEventType.STARTED) {
                    controller.movie?.let {
                        if (it.serial) {
                            controller.presenter.reportAdSuccess(controller.getClickThroughUrl(adEvent.ad), MediaType.SERIAL)
                        } else {
                            controller.presenter.reportAdSuccess(controller.getClickThroughUrl(adEvent.ad), MediaType.MOVIE)
                        }
                    }
                }
                // All three kinds of tap lead to the same action: the ad's click-through URL opens
                // in a web view.
                if(adEvent.type == AdEvent.AdEventType.TAPPED || adEvent.type == AdEvent.AdEventType.CLICKED || adEvent.type == AdEvent.AdEventType.ICON_TAPPED) {
                    val ad = adEvent.ad
                    val url = controller.getClickThroughUrl(ad)
                    // The web view is pushed onto the player's own router, so going back returns
                    // to the player.
                    controller.router.pushController(RouterTransaction.with(TvAdWebViewController(url)))
                }
            }
            is TvPlayerChannelController -> {
                if(adEvent.type == AdEvent.AdEventType.LOADED) {
                    currentAdUrl.element = controller.presenter.extractClickThruUrl(adEvent.ad)
                }
                if(adEvent.type == AdEvent.AdEventType.TAPPED || adEvent.type == AdEvent.AdEventType.CLICKED || adEvent.type == AdEvent.AdEventType.ICON_TAPPED) {
                    // On the channel player the click-through URL is passed to showAdWebView, which
                    // opens it in a web view controller.
                    controller.presenter.viewState.showAdWebView((controller.presenter.extractClickThruUrl(adEvent.ad)))
                }
                if(adEvent.type == AdEvent.AdEventType.STARTED) {
                    // Unlike the other two branches, this one does not check the movie and reports
                    // through yandexMetricaExtensions with MediaType.TV.
                    controller.presenter.yandexMetricaExtensions.reportAdSuccess(controller.presenter.extractClickThruUrl(adEvent.ad), MediaType.TV)
                }
                if(adEvent.type == AdEvent.AdEventType.ALL_ADS_COMPLETED) {
                    // addListener is called only when eventListener is set.
                    controller.eventListener?.let { controller.player?.addListener(it) }
                }
            }
        }
    }
}
