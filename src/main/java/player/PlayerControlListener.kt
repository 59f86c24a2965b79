/*
 * Reacts to player control visibility changes for one of two player screens; each constructor
 * fills exactly one controller field, and onVisibilityChange checks which one is non-null to
 * choose the behaviour.
 */
package player

import android.view.View
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobi.quasatec.ui.controller.player.PlayerController

class PlayerControlListener : PlayerControlView.VisibilityListener {

    private val controller: PlayerChannelController?
    private val playerController: PlayerController?

    constructor(controller: PlayerChannelController) {
        this.controller = controller
        playerController = null
    }

    constructor(controller: PlayerController) {
        playerController = controller
        this.controller = null
    }

    // called with the new visibility of the player controls
    override fun onVisibilityChange(visibility: Int) {
        if (playerController != null) {
            // VISIBLE does nothing by itself but still reaches hideSystemUi below; any other value
            // than VISIBLE or GONE, such as INVISIBLE, returns before it.
            when (visibility) {
                View.VISIBLE -> {

                }
                View.GONE -> {
                    // popToRoot() is called only when the router holds exactly two entries. The
                    // sheet is hidden either way.
                    if (playerController.bottomSheetRouter.backstack.size == 2) {
                        playerController.bottomSheetRouter.popToRoot()
                    }
                    playerController.bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
                }
                else -> return
            }
            playerController.hideSystemUi()
        } else if (controller != null) {
            // For the channel screen only showing the controls matters: the video is switched to
            // fill mode and the system UI is hidden again.
            if (visibility == View.VISIBLE) {
                controller.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                controller.hideSystemUi()
            }
        }
    }
}
