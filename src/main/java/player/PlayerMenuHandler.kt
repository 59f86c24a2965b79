/*
 * Supplies ExoPlayer's media source factory with an IMA ads loader and handles the toolbar item
 * that closes the bottom sheet. The loader is built once and cached on controller.adsManager. Its
 * event and error listeners share one Ref that holds the current ad URL. Later calls reuse the
 * cached loader and only bind it to the controller's current player again.
 */
package player

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref
import mobi.quasatec.ui.controller.player.PlayerController
import mobil.zona.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.ads.AdsLoader

class PlayerMenuHandler(
    private val controller: PlayerController
) : DefaultMediaSourceFactory.AdsLoaderProvider, Toolbar.OnMenuItemClickListener {
    override fun getAdsLoader(adTagUri: MediaItem.AdsConfiguration): AdsLoader {
        val addPlayerControlView = controller
        // A fresh Ref is created on every call, but only a newly built loader's listeners receive
        // it; an existing loader keeps the Ref it was built with.
        val currentAdUrl = Ref.ObjectRef<String>()
        currentAdUrl.element = ""
        if (addPlayerControlView.adsManager == null) {
            // activity!! throws if the controller has no activity when the first loader is built.
            val context = addPlayerControlView.activity!!
            val eventListener: AdEvent.AdEventListener = PlayerAdEventListener(addPlayerControlView, currentAdUrl)
            val errorListener: AdErrorEvent.AdErrorListener = PlayerAdErrorListener(addPlayerControlView, currentAdUrl)
            addPlayerControlView.adsManager = ImaAdsLoader.Builder(context)
                .setAdEventListener(eventListener)
                .setAdErrorListener(errorListener)
                .build()
        }
        // The player is set on each call, so a cached loader follows the controller's current
        // player instance.
        addPlayerControlView.adsManager?.setPlayer(addPlayerControlView.player)
        return controller.adsManager!!
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Only the close item is consumed; returning false for any other item leaves that item
        // unhandled by this listener.
        return if(item?.itemId == R.id.close_bottom_sheet) {
            // popToRoot() is called only when backstackSize exceeds 1, and the sheet is hidden
            // either way.
            if(controller.bottomSheetRouter.backstackSize > 1) controller.bottomSheetRouter.popToRoot()
            controller.bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
            true
        } else false
    }
}
