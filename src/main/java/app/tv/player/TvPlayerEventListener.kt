/*
 * Reacts to the playback events of a TV channel player by updating its TvPlayerChannelController.
 * Buffering and ready states drive the progress bar, and the first ready state reports a
 * successful start once, guarded by the streamStarted flag. Keeping the screen on follows whether
 * playback is running. On a player error it checks the device's connection. With a network the
 * channel is reported and closed, and without one playback stops and a connection error screen is
 * pushed.
 */
package app.tv.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast

import com.google.android.exoplayer2.source.TrackGroupArray

import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController

import mobil.zona.R


import app.tvcontroller.TvConnectionErrorFragment

/**
 * Silences warnings for the deprecated callbacks and connectivity calls used below.
 */
@Suppress("DEPRECATION")
class TvPlayerEventListener(val controller: TvPlayerChannelController,
                            val context: Context) : Player.Listener {
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // playback state 2 is buffering, 3 is ready
        if (playbackState == 2){
            controller.progressBar.visibility = View.VISIBLE
        } else if (playbackState == 3){
            controller.progressBar.visibility = View.INVISIBLE
            // streamStarted makes the success report happen once, so later buffering-to-ready
            // cycles do not report again.
            if (!controller.streamStarted) {
                controller.streamStarted = true
                controller.presenter.yandexMetricaExtensions.reportTvPlayerSuccess(
                    controller.tvChannel,
                    controller.currentUrl
                )
            }
        }
    }

    /**
     * Ignored, because the progress bar follows the playback state instead.
     */
    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onIsPlayingChanged(keep: Boolean) {
        // When the controller has no view, the safe call changes nothing.
        controller.view?.keepScreenOn = keep
    }

    override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the active network's capabilities are read. A Wi-Fi, cellular or Ethernet
        // transport counts as connected, and any other transport, or no active network, does not.
        val isConnected: Boolean = if (Build.VERSION.SDK_INT > 22) {
            val network = cm.activeNetwork
            if (network != null) {
                val networkCapabilities = cm.getNetworkCapabilities(network)
                networkCapabilities != null && (networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                ) || networkCapabilities.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) ||
                        networkCapabilities.hasTransport(
                            NetworkCapabilities.TRANSPORT_ETHERNET
                        ))
            } else false
        } else {
            // Before API 23 the same three kinds are matched on the deprecated NetworkInfo type.
            val activeNetwork = cm.activeNetworkInfo
            activeNetwork != null &&
                    (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE
                            || activeNetwork.type == ConnectivityManager.TYPE_ETHERNET)
        }
        // With a connection up, the failure is blamed on the channel: it is reported, a toast is
        // shown, then the screen is closed.
        if (isConnected){
            controller.presenter.reportChannelError(controller.tvChannel, controller.currentUrl,
                "error in player, " + error.message, error)
            Toast.makeText(context, controller.resources?.getString(R.string.channel_unavailable), Toast.LENGTH_LONG).show()
            controller.router.popCurrentController()
        } else {
            controller.presenter.reportChannelError(
                controller.tvChannel, controller.currentUrl,
                "internet error connection, error in player, " + error.message, error
            )
            // Unlike the connected branch, this one does not pop the controller; it pauses the
            // player and releases ads before the error screen goes on top.
            controller.player?.playWhenReady = false
            controller.releaseAds()
            // The error screen is pushed only when router is non-null. Its transaction fades in
            // over 1000 ms and out at the default speed.
            controller.router?.let {
                val errorController = TvConnectionErrorFragment(876489)
                errorController.targetController = controller
                val transaction = RouterTransaction.with(errorController)
                transaction
                    .pushChangeHandler(FadeChangeHandler(1000L))
                    .popChangeHandler(FadeChangeHandler())
                it.pushController(transaction)
            }
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        // Logs each change of speed or pitch under the PLAYBACK tag.
        Log.d("PLAYBACK", playbackParameters.toString())
    }
}
