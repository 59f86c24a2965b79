/*
 * Handles clicks on the TV player's on-screen buttons, choosing what to do from the integer action
 * code given at construction. Each branch acts directly on the TvPlayerController: it sets
 * playWhenReady on its exoPlayer, seeks within currentWindowIndex, asks its presenter to rescale
 * or open another episode, or pushes and pops controllers on its router. The play, pause and both
 * episode branches also update pauseOnResume.
 */
package app.tv.player

import android.view.View

import com.bluelinelabs.conductor.RouterTransaction

import mobi.quasatec.ui.tv_controller.player.TvPlayerController

/**
 * Codes 0 to 7 each pick a branch below, and any other value falls through to the pause branch.
 */
class TvPlayerClickListener(val controller: TvPlayerController,
                            val action : Int
): View.OnClickListener{

    override fun onClick(view: View?) {
        when(action){
            // play
            1 -> {
                controller.exoPlayer?.playWhenReady = true
                // Play clears pauseOnResume and the pause branch sets it, so the flag stays in
                // step with playWhenReady.
                controller.pauseOnResume = false
            }

            // toggle scale
            4 -> {
                controller.presenter.toggleScale()
            }

            // back
            5 -> {
                // Leaves the player by popping the top controller off the router.
                controller.router.popCurrentController()
            }

            // seek forward
            2 -> {
                controller.exoPlayer?.let {
                    // The target is currentPosition plus SEEK_FORWARD_MS in the current window. For example,
                    // 60000 plus 10000 gives 70000.
                    it.seekTo(
                        controller.currentWindowIndex,
                        it.currentPosition + controller.SEEK_FORWARD_MS
                    )
                }
            }

            // seek back
            3 -> {
                controller.exoPlayer?.let {
                    // The target is currentPosition minus SEEK_BACK_MS in the current window. For
                    // example, 60000 minus 10000 gives 50000.
                    it.seekTo(
                        controller.currentWindowIndex,
                        it.currentPosition - controller.SEEK_BACK_MS
                    )
                }
            }

            // switch quality
            0 -> {
                // Without a stream list nothing opens. Otherwise the dialog gets every stream as
                // an array, plus the current one, and this controller becomes its target.
                controller.streams?.let {
                    val q = QualityDialogFragment(it.toTypedArray(), controller.currentStream)
                    q.targetController = controller
                    val t = RouterTransaction.with(q)
                    controller.router.pushController(t)
                }
            }

            // play forward
            6 -> {
                controller.apply {
                    // The next episode opens only when resumeReportPending is set and the movie is
                    // a serial. Unlike code 7, this path pauses first and reports
                    // reportPlayNextEpisode.
                    if (resumeReportPending){
                        movie?.let {
                            if (it.serial){
                                exoPlayer?.playWhenReady = false
                                releaseAds()
                                presenter.reportPlayNextEpisode(it, episodeKey)
                                presenter.openStream(
                                    it, stream = null, byUserRequest = true, isNextEpisode = true,
                                    episodes = episodes, selectedEpisodeKey = episodeKey
                                )
                            }
                        }
                    }
                    // pauseOnResume is cleared even when no episode was opened.
                    pauseOnResume = false
                }
            }

            // play previous episode
            7 -> {
                controller.apply {
                    if (resumeReportPending){
                        movie?.let {
                            if (it.serial){
                                releaseAds()
                                // Unlike code 6, the previous episode is opened without pausing
                                // or reporting.
                                presenter.openStream(
                                    it, stream = null, byUserRequest = true,
                                    isNextEpisode = false,
                                    episodes = episodes, selectedEpisodeKey = episodeKey
                                )
                            }
                        }
                    }
                    // As with code 6, the flag is cleared whether or not the previous episode
                    // opened.
                    pauseOnResume = false
                }
            }

            // pause
            else -> {
                controller.exoPlayer?.playWhenReady = false
                controller.pauseOnResume = true
            }
        }
    }
}
