/*
 * Listens to ExoPlayer events on the channel screen: it toggles the progress bar and reports the
 * first successful start, and on a playback error it checks connectivity to choose between pausing
 * behind a connection error screen and leaving the channel with a toast. All reports go through
 * the controller's presenter.
 */
package player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import app.ui.actions.ConnectionErrorController
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobil.zona.R

class PlayerEventListener(
    private val controller: PlayerChannelController,
    private val context: Context
) : Player.Listener {

    // playback state: 2 is buffering, 3 is ready
    override fun onPlaybackStateChanged(state: Int) {
        controller.progressBar.visibility = if (state == 2) View.VISIBLE else View.INVISIBLE
        if (state == 3) {
            controller.progressBar.isVisible = false
            // isFullscreen acts as a one-time gate: the success report is sent on the first READY
            // only, and only if currentUrl is non-null; later READY events skip it.
            if (!controller.isFullscreen) {
                controller.isFullscreen = true
                controller.currentUrl?.let {
                    controller.presenter.yandexMetricaExtensions.reportTvPlayerSuccess(controller.tvChannel, it)
                }
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Counts as connected only with an active network; on API 23 and up it must have a Wi-Fi,
        // cellular or Ethernet transport, and on older versions the legacy network type must be
        // mobile, Wi-Fi or Ethernet. For example, no active network yields false.
        val connectionStatus = if (Build.VERSION.SDK_INT >= 23) {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val activeNetwork = connectivityManager.getNetworkCapabilities(network)
                activeNetwork != null && (activeNetwork.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                ) || activeNetwork.hasTransport(
                    NetworkCapabilities.TRANSPORT_CELLULAR
                ) || activeNetwork.hasTransport(
                    NetworkCapabilities.TRANSPORT_ETHERNET
                ))
            } else false
        } else {
            connectivityManager.activeNetworkInfo?.type?.let {
                it == ConnectivityManager.TYPE_MOBILE || it == ConnectivityManager.TYPE_WIFI || it == ConnectivityManager.TYPE_ETHERNET
            } ?: false

        }
        if (!connectionStatus) {
            controller.presenter.reportChannelError(
                controller.tvChannel,
                controller.currentUrl,
                "internet error connection, error in player, " + error.message,
                error
            )
            // Pausing keeps the player instance; the pushed error screen fades in over 1000 ms and
            // fades out with the default duration when popped.
            controller.exoPlayer?.playWhenReady = false
            controller.hideSystemUi()
            val handler = controller.router
            // If controller.router is null, the connection error screen is not pushed.
            handler?.let {
                val connectionErrorController =
                    ConnectionErrorController(76846)
                connectionErrorController.targetController = controller
                val transaction = RouterTransaction.with(connectionErrorController)
                transaction.pushChangeHandler(FadeChangeHandler(1000L))
                transaction.popChangeHandler(FadeChangeHandler())
                it.pushController(transaction)
            }
        } else {
            // With a usable network the error is treated as a channel fault: it is reported, a
            // toast is shown and this screen is popped off the router.
            controller.presenter.reportChannelError(
                controller.tvChannel,
                controller.currentUrl,
                "error in player, " + error.message,
                error
            )
            Toast.makeText(context, controller.resources?.getString(R.string.channel_unavailable), Toast.LENGTH_LONG).show()
            controller.router.popCurrentController()
        }
    }
}
