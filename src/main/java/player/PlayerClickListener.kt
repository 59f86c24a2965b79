/*
 * Runs one player-screen control for a fixed integer action code: seek forward or back by 10 s,
 * toggle scale, move to the next or previous episode, expand the bottom sheet, open the season
 * picker, or pop the screen. Each instance reads the bound PlayerController's state at click time,
 * so the result depends on the movie, episode and player that are current when the click happens.
 */
package player

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mobi.quasatec.ui.controller.player.PlayerController
import mobi.quasatec.ui.controller.player.PlayerSeasonsController

class PlayerClickListener(
    private val controller: PlayerController,
    private val action: Int
) : View.OnClickListener {
    /**
     * The action code is fixed at construction, so one listener instance always performs the same
     * action; unknown codes fall through to router.popCurrentController().
     */
    override fun onClick(v: View?) {
        when(action) {
            // If player is null, the safe call skips the argument expressions too, so player!! is
            // only evaluated once player has been seen as non-null; for example, at 65000 ms this
            // seeks to 75000 ms.
            0 -> controller.player?.seekTo(
                controller.currentWindow,
                controller.player!!.currentPosition + 10000
            )
            // No lower bound is applied: at 4000 ms this asks for -6000 ms.
            1 -> controller.player?.seekTo(
                controller.currentWindow,
                controller.player!!.currentPosition - 10000
            )
            2 -> controller.presenter.toggleScale()
            // This acts only while the controller is attached and the movie is a serial; otherwise
            // the click does nothing.
            3 -> if(controller.isAttached && controller.movie?.serial == true) {
                controller.presenter.reportPlayNextEpisode(
                    controller.movie!!,
                    controller.episodeKey
                )
                // The current episode's saved position is reset to 0 before leaving it, so it will
                // not resume midway.
                controller.presenter.savePosition(
                    0,
                    controller.movie!!,
                    controller.episodeKey
                )
                // Playback is paused and the ad overlay is cleared before the next stream is
                // requested.
                controller.player?.playWhenReady = false
                controller.clearAdOverlay()
                // Both episode actions pass a null stream plus the episode list and current key;
                // only isNextEpisode tells them apart.
                controller.presenter.openStream(
                    controller.movie!!,
                    stream = null,
                    byUserRequest = true,
                    isNextEpisode = true,
                    episodes = controller.episodes,
                    selectedEpisodeKey = controller.episodeKey
                )
            }
            // For serials this saves position 0 and opens the previous episode; other
            // movies only show position 0.
            4 -> if(controller.isAttached) {
                if(controller.movie?.serial == true) {
                    // Unlike the next-episode action, this path sends no reportPlayNextEpisode
                    // report.
                    controller.presenter.savePosition(0, controller.movie!!, controller.episodeKey)
                    controller.player?.playWhenReady = false
                    controller.clearAdOverlay()
                    controller.presenter.openStream(
                        controller.movie!!,
                        stream = null,
                        byUserRequest = true,
                        isNextEpisode = false,
                        episodes = controller.episodes,
                        selectedEpisodeKey = controller.episodeKey
                    )
                } else {
                    // For a non-serial movie, the previous action only shows position 0 and does
                    // not seek the player here.
                    controller.presenter.viewState.showPosition(0)
                }
            }
            5 -> controller.bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            6 -> {
                val movie = controller.movie
                // The season picker opens only when both movie and seasons are non-null; otherwise
                // the click does nothing.
                if (movie != null) {
                    val seasons = controller.seasons
                    if (seasons != null) {
                        val router = controller.router
                        val seasonsController: Controller = PlayerSeasonsController(
                            movie,
                            seasons,
                            controller.episodeKey ?: "",
                            controller.selectedQualityIndex
                        )
                        // The target controller lets the seasons screen reach back to this player
                        // controller through Conductor.
                        seasonsController.setTargetController(controller)
                        val transaction = RouterTransaction.with(seasonsController)
                        // The seasons screen slides in horizontally when it is pushed onto the
                        // player's router.
                        transaction.pushChangeHandler(HorizontalChangeHandler())
                        router.pushController(transaction)
                    }
                }
            }
            else -> controller.router.popCurrentController()
        }
    }
}
