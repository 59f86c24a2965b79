package app.tv.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Toast

import com.google.android.exoplayer2.source.TrackGroupArray

import j2.m_2

import k2.b_2

import k5.k_2

import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController

import mobil.zona.R

import app.ui.callback.g1_2
import app.ui.callback.i1_2
import app.ui.callback.s_2

import app.tvcontroller.TvConnectionErrorFragment

@Suppress("DEPRECATION")
class TvPlayerEventListener(val controller: TvPlayerChannelController,
                            val context: Context) : i1_2.e_2 {
    override fun C(playWhenReady: Boolean, playbackState: Int) {
        // playback state 2 is buffering, 3 is ready
        if (playbackState == 2){
            controller.progressBar.visibility = View.VISIBLE
        } else if (playbackState == 3){
            controller.progressBar.visibility = View.INVISIBLE
            // streamStarted makes the success report fire only on the first ready state of a
            // stream. Later buffering and ready cycles do not report again.
            if (!controller.streamStarted) {
                controller.streamStarted = true
                controller.presenter.yandexMetricaExtensions.reportChannelPlaySuccess(
                    controller.tvChannel,
                    controller.currentUrl
                )
            }
        }
    }

    override fun d(isLoading: Boolean) {}

    override fun Y(keep: Boolean) {
        controller.l?.keepScreenOn = keep
    }

    override fun S(trackGroups: TrackGroupArray, trackSelections: k_2) {
    }

    override fun z(error: s_2) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetwork needs API 23, so older devices fall back to the deprecated
        // activeNetworkInfo, hence the suppression. Only Wi-Fi, cellular and Ethernet count as
        // connected; any other transport takes the offline branch.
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
            val activeNetwork = cm.activeNetworkInfo
            activeNetwork != null &&
                    (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE
                            || activeNetwork.type == ConnectivityManager.TYPE_ETHERNET)
        }
        // With a connection up, the failure is blamed on the channel: it is reported, a toast is
        // shown, then k.z() is called.
        if (isConnected){
            controller.presenter.reportChannelError(controller.tvChannel, controller.currentUrl,
                "error in player, " + error.message, error)
            Toast.makeText(context, controller.t2()?.getString(R.string.channel_unavailable), Toast.LENGTH_LONG).show()
            controller.k.z()
        } else {
            // Offline errors are reported with a different message prefix, so the two causes can
            // be told apart.
            controller.presenter.reportChannelError(
                controller.tvChannel, controller.currentUrl,
                "internet error connection, error in player, " + error.message, error
            )
            controller.player?.t(false)
            controller.releaseAds()
            // The error screen is pushed only when k is non-null. Its transaction is given
            // b_2(1000L) and b_2().
            controller.k?.let {
                val errorController = TvConnectionErrorFragment(876489)
                errorController.O2(controller)
                val transaction = m_2(errorController)
                transaction
                    .d(b_2(1000L))
                    .b(b_2())
                it.E(transaction)
            }
        }
    }

    override fun L(playbackParameters: g1_2) {
        Log.d("PLAYBACK", playbackParameters.toString())
    }
}
