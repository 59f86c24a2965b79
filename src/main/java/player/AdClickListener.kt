/*
 * Opens the tapped ad's click-through URL in an ACTION_VIEW activity; every other ad event type is
 * ignored.
 */
package player

import android.content.Intent
import android.net.Uri
import com.google.ads.interactivemedia.v3.api.AdEvent
import mobi.quasatec.ui.controller.player.PlayerChannelController

class AdClickListener(
    private val controller: PlayerChannelController
) : AdEvent.AdEventListener {

    override fun onAdEvent(adEvent: AdEvent) {
        if (adEvent.type == AdEvent.AdEventType.TAPPED) {
            val ad = adEvent.ad
            val adClass = ad.javaClass
            try {
                // the click-through URL is read reflectively from the ad implementation
                val method = adClass.getDeclaredMethod("getClickThruUrl")
                val invoke = method.invoke(ad)
                val url = invoke as String
                controller.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
