/*
 * Turns ExoPlayer callbacks into changes on a TvPlayerController: control visibility, error and
 * success reports and saved positions through its presenter, stream switching and the
 * keep-screen-on flag. A source error splits on a live connectivity check. When offline, the
 * position is saved, playback paused and a connection-error screen pushed. When online, the stream
 * is marked unavailable and the next quality tried. The controller's resumeReportPending flag
 * links the ready and ended states: ended acts only after ready has set it.
 */
package app.tv.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import app.tvcontroller.TvConnectionErrorFragment
import com.google.android.exoplayer2.source.TrackGroupArray
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import mobi.quasatec.ui.tv_controller.player.TvPlayerController

/**
 * Player callbacks for the TV controller. Only onPlayerError, onPlayerStateChanged and
 * onIsPlayingChanged change the controller; the other callbacks keep the library's defaults.
 */
class TvPlayerEventListener2(
    val controller: TvPlayerController,
    val context: Context
) : Player.Listener {
    override fun onPlaybackParametersChanged(p0: PlaybackParameters) {

    }

    override fun onTracksChanged(p0: TrackGroupArray, p1: TrackSelectionArray) {

    }

    /**
     * For every error type the quality button is shown and the spinner hidden first, so another
     * stream can be chosen whatever follows.
     */
    override fun onPlayerError(p0: ExoPlaybackException) {
        controller.qualityButton.visibility = View.VISIBLE
        controller.progressBar.visibility = View.INVISIBLE
        // Error type: 0 source, 1 renderer, 2 unexpected, 3 remote
        when (p0.type) {
            0 -> {
                p0.printStackTrace()
                // On API 23 and up the active network's capabilities must include Wi-Fi, cellular
                // or Ethernet transport. Older versions check the legacy network type. A network
                // with none of these leaves connected false.
                val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var connected = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val activeNetwork = cm.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
                        connected = networkCapabilities != null &&
                                (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                    }
                } else {
                    val activeNetwork = cm.activeNetworkInfo
                    if (activeNetwork != null) {
                        when (activeNetwork.type) {
                            ConnectivityManager.TYPE_MOBILE,
                            ConnectivityManager.TYPE_WIFI,
                            ConnectivityManager.TYPE_ETHERNET -> connected = true
                        }
                    }
                }
                // The error is reported only when both a current stream and a movie exist. The
                // position is still saved, using 0 when there is no player.
                if (!connected) {
                    val currentStream = controller.currentStream
                    if (currentStream != null) {
                        controller.movie?.let { movie ->
                            controller.presenter.reportStreamError(
                                movie,
                                currentStream,
                                controller.episodeKey,
                                "Internet connection error. Related message: ${p0.message}"
                            )
                        }
                    }
                    controller.movie?.let { movie ->
                        controller.presenter.savePosition(
                            controller.exoPlayer?.currentPosition ?: 0L,
                            movie,
                            controller.episodeKey
                        )
                    }
                    // Pausing and releasing ads come before the error screen is pushed, so nothing
                    // keeps playing behind it.
                    controller.exoPlayer?.playWhenReady = false
                    controller.releaseAds()
                    // The connection screen is pushed only when the router is present. The steps
                    // above still run without it.
                    controller.router?.let { router ->
                        val fragment = TvConnectionErrorFragment(876489)
                        fragment.targetController = controller
                        val transaction = RouterTransaction.with(fragment)
                        transaction.pushChangeHandler(FadeChangeHandler(1000L))
                        transaction.popChangeHandler(FadeChangeHandler())
                        router.pushController(transaction)
                    }
                } else {
                    // With a working connection the source error is blamed on the stream: it is
                    // flagged, marked unavailable and the next quality is tried. Unlike the
                    // renderer case, no error report is sent, and nothing happens without a
                    // current stream.
                    controller.currentStream?.let { currentStream ->
                        currentStream.unavailableQuality = true
                        controller.markStreamUnavailable(currentStream)
                        controller.cycleQuality()
                    }
                }
            }
            1 -> {
                p0.printStackTrace()
                // The report needs a movie, but flagging, marking and cycling run whenever a
                // current stream exists.
                controller.currentStream?.let { currentStream ->
                    controller.movie?.let { movie ->
                        controller.presenter.reportStreamError(
                            movie,
                            currentStream,
                            controller.episodeKey,
                            "Device doesn't support this quality. Related message: ${p0.message}"
                        )
                    }
                    currentStream.unavailableQuality = true
                    controller.markStreamUnavailable(currentStream)
                    controller.cycleQuality()
                }
            }
            2 -> {
                // Unexpected errors are only reported and logged; the stream is neither marked nor
                // switched.
                controller.currentStream?.let { currentStream ->
                    controller.movie?.let { movie ->
                        controller.presenter.reportStreamError(
                            movie,
                            currentStream,
                            controller.episodeKey,
                            "Unknown error. Message: ${p0.message}"
                        )
                    }
                }
                p0.printStackTrace()
            }
            // Remote errors are only logged.
            3 -> {
                p0.printStackTrace()
            }
        }
    }

    /**
     * Only playbackState is used; playWhenReady is ignored.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Playback state: 1 idle, 2 buffering, 3 ready, 4 ended
        when (playbackState) {
            // Idle hides the episode list and resize buttons; ready shows them again.
            1 -> {
                controller.episodeListButton.visibility = View.GONE
                controller.resizeButton.visibility = View.GONE
            }
            2 -> {
                controller.progressBar.visibility = View.VISIBLE
            }
            3 -> {
                // A success report is sent only while the flag is false, and the ready state then
                // sets it. Later ready states, for example after buffering, don't report again
                // while it stays set.
                if (!controller.resumeReportPending) {
                    val movie = controller.movie
                    val currentStream = controller.currentStream
                    if (movie != null && currentStream != null) {
                        controller.presenter.reportPlayerSuccess(
                            movie,
                            currentStream,
                            controller.episodeKey
                        )
                    }
                }
                controller.resumeReportPending = true
                controller.qualityButton.visibility = View.VISIBLE
                controller.resizeButton.visibility = View.VISIBLE
                // The episode list button is shown only for serials that have episode keys; in
                // every other case this state leaves it as it was.
                if (controller.movie?.serial == true && controller.movie?.isHasEpisodeKeys == true) {
                    controller.episodeListButton.visibility = View.VISIBLE
                }
                controller.progressBar.visibility = View.INVISIBLE
            }
            4 -> {
                // The ended state does anything only after a ready state has set the flag. The
                // saved position is reset to 0 so the finished title starts over.
                if (controller.resumeReportPending) {
                    controller.presenter.savePosition(0L, controller.movie!!, controller.episodeKey)
                    // Non-serials stop here. For serials, ads are released before the next-episode
                    // report and before openStream of the next episode after the current episodeKey.
                    if (controller.movie?.serial == true) {
                        controller.releaseAds()
                        controller.presenter.reportPlayNextEpisode(
                            controller.movie!!,
                            controller.episodeKey
                        )
                        controller.presenter.openStream(
                            controller.movie!!,
                            null,
                            null,
                            byUserRequest = true,
                            isNextEpisode = true,
                            episodes = controller.episodes,
                            selectedEpisodeKey = controller.episodeKey
                        )
                        // The quality button is shown again while the next episode's stream opens.
                        controller.qualityButton.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onLoadingChanged(p0: Boolean) {

    }

    override fun onIsPlayingChanged(p0: Boolean) {
        // The screen stays on only while the player is actually playing, so it may sleep when
        // paused or buffering. Nothing happens when the controller has no view.
        controller.view?.keepScreenOn = p0
    }

}
