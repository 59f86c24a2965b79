package player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.view.isVisible
import app.ui.actions.ConnectionErrorController
import j2.m_2
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobil.zona.R
import app.ui.callback.i1_2
import app.ui.callback.s_2

class PlayerEventListener(
    private val controller: PlayerChannelController,
    private val context: Context
) : i1_2.e_2 {

    // playback state: 2 is buffering, 3 is ready
    override fun n(state: Int) {
        // The spinner shows only while buffering and is hidden in every other state.
        controller.progressBar.visibility = if (state == 2) View.VISIBLE else View.INVISIBLE
        if (state == 3) {
            controller.progressBar.isVisible = false
            // The isFullscreen flag lets the start be reported only on the first ready state while
            // it is false. Later ready states skip the report.
            if (!controller.isFullscreen) {
                controller.isFullscreen = true
                controller.currentUrl?.let {
                    controller.presenter.yandexMetricaExtensions.reportChannelStarted(controller.tvChannel, it)
                }
            }
        }
    }

    override fun z(error: s_2) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork and NetworkCapabilities need API 23. Older devices fall back to
        // activeNetworkInfo.
        val connectionStatus = if (Build.VERSION.SDK_INT >= 23) {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val activeNetwork = connectivityManager.getNetworkCapabilities(network)
                // A network counts as connected only over Wi-Fi, cellular or Ethernet. Any other
                // transport, or missing capabilities, counts as offline.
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
            // The message prefix separates offline failures from player failures in the report.
            controller.presenter.reportChannelError(
                controller.tvChannel,
                controller.currentUrl,
                "internet error connection, error in player, " + error.message,
                error
            )
            controller.exoPlayer?.t(false)
            controller.hideSystemUi()
            val handler = controller.k
            // If controller.k is null, the connection error screen is not pushed.
            handler?.let {
                val connectionErrorController =
                    ConnectionErrorController(76846)
                connectionErrorController.O2(controller)
                val transaction = m_2(connectionErrorController)
                transaction.d(k2.b_2(1000L))
                transaction.b(k2.b_2())
                it.E(transaction)
            }
        } else {
            controller.presenter.reportChannelError(
                controller.tvChannel,
                controller.currentUrl,
                "error in player, " + error.message,
                error
            )
            Toast.makeText(context, controller.t2()?.getString(R.string.channel_unavailable), Toast.LENGTH_LONG).show()
            controller.k.z()
        }
    }
}
