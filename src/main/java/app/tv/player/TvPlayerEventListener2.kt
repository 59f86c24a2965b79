package app.tv.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import app.tvcontroller.TvConnectionErrorFragment
import com.google.android.exoplayer2.source.TrackGroupArray
import j2.m_2
import k5.k_2
import mobi.quasatec.ui.tv_controller.player.TvPlayerController
import o5.n_2
import o5.u_2
import app.ui.callback.g1_2
import app.ui.callback.i1_2
import app.ui.callback.j1_2
import app.ui.callback.k1_2
import app.ui.callback.s0_2
import app.ui.callback.s_2
import app.ui.callback.v0_2
import app.ui.callback.y1_2

/**
 * Player callbacks for the TV controller. Most overrides only pass their arguments to static
 * helpers, with this listener first. Only z (errors), C (playback state) and Y change the
 * controller.
 */
class TvPlayerEventListener2(
    val controller: TvPlayerController,
    val context: Context
) : i1_2.e_2 {
    override fun v(p0: Boolean) {
        j1_2.r(this, p0)
    }

    override fun A(p0: Int, p1: Boolean) {
        w3.b_2.b(this, p0, p1)
    }

    override fun H(p0: Int) {
        j1_2.p(this, p0)
    }

    override fun G(p0: y1_2?, p1: Int) {
        j1_2.t(this, p0, p1)
    }

    override fun E(p0: Int, p1: Int, p2: Int, p3: Float) {
        n_2.c(this, p0, p1, p2, p3)
    }

    override fun L(p0: g1_2) {

    }

    override fun q(p0: s0_2?, p1: Int) {
        j1_2.f(this, p0, p1)
    }

    override fun S(p0: TrackGroupArray, p1: k_2) {

    }

    override fun I() {
        n_2.a(this)
    }

    override fun K(p0: List<Any>?) {
        k1_2.a(this, p0)
    }

    override fun R(p0: Boolean, p1: Int) {
        j1_2.h(this, p0, p1)
    }

    override fun j(p0: Boolean) {
        j1_2.c(this, p0)
    }

    override fun c(p0: Int) {
        j1_2.k(this, p0)
    }

    override fun e(p0: Int) {
        j1_2.n(this, p0)
    }

    override fun n(p0: Int) {
        j1_2.j(this, p0)
    }

    override fun l() {
        j1_2.q(this)
    }

    override fun z(p0: s_2) {
        // Runs for every error code, including codes the when below ignores, so the spinner is
        // always hidden after a failure.
        controller.qualityButton.visibility = View.VISIBLE
        controller.progressBar.visibility = View.INVISIBLE
        // Error type: 0 source, 1 renderer, 2 unexpected, 3 remote
        when (p0.b) {
            0 -> {
                p0.printStackTrace()
                // A source error is split by connectivity. Offline stops playback and opens the
                // connection screen. Online blames the stream and moves to another quality.
                val cm =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var connected = false
                // activeNetwork exists from API 23; older devices use activeNetworkInfo. Only
                // Wi-Fi, cellular and Ethernet count as connected, so any other transport on its
                // own counts as offline.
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
                if (!connected) {
                    val currentStream = controller.currentStream
                    // The report needs both a current stream and a movie; if either is missing it
                    // is skipped.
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
                    // Saved before the player and ads are touched below. Without a player the
                    // first argument is 0.
                    controller.movie?.let { movie ->
                        controller.presenter.savePosition(
                            controller.exoPlayer?.O() ?: 0L,
                            movie,
                            controller.episodeKey
                        )
                    }
                    controller.exoPlayer?.t(false)
                    controller.releaseAds()
                    // The connection screen is pushed only when k is present. The steps above
                    // still run without it.
                    controller.k?.let { router ->
                        val fragment = TvConnectionErrorFragment(876489)
                        fragment.O2(controller)
                        val transaction = m_2(fragment)
                        transaction.d(k2.b_2(1000L))
                        transaction.b(k2.b_2())
                        router.E(transaction)
                    }
                } else {
                    // Online but failing means the stream itself is taken as bad. Without a
                    // current stream nothing is flagged and the quality does not change.
                    controller.currentStream?.let { currentStream ->
                        currentStream.unavailableQuality = true
                        controller.markStreamUnavailable(currentStream)
                        controller.cycleQuality()
                    }
                }
            }
            1 -> {
                p0.printStackTrace()
                // No connectivity check here. A present stream is always flagged and cycled, while
                // the report also needs a movie.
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
                // Reported and logged only. The same stream stays selected and the quality does
                // not change.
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
            // Logged only. Codes outside 0..3 get nothing beyond the visibility changes above.
            3 -> {
                p0.printStackTrace()
            }
        }
    }

    override fun m(p0: i1_2, p1: i1_2.d_2?) {
        j1_2.b(this, p0, p1)
    }

    override fun N(p0: y1_2?, p1: Any?, p2: Int) {
        j1_2.u(this, p0, p1, p2)
    }

    override fun p(p0: w3.a_2) {
        w3.b_2.a(this, p0)
    }

    override fun C(playWhenReady: Boolean, playbackState: Int) {
        // Playback state: 1 idle, 2 buffering, 3 ready, 4 ended
        when (playbackState) {
            1 -> {
                controller.episodeListButton.visibility = View.GONE
                controller.resizeButton.visibility = View.GONE
            }
            2 -> {
                controller.progressBar.visibility = View.VISIBLE
            }
            3 -> {
                // Success is reported only on the first ready state. While resumeReportPending
                // stays true, later ready states (for example after rebuffering) skip the report.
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
                // Shown only for serials with episode keys, and hidden again only by the idle
                // state.
                if (controller.movie?.serial == true && controller.movie?.isHasEpisodeKeys == true) {
                    controller.episodeListButton.visibility = View.VISIBLE
                }
                controller.progressBar.visibility = View.INVISIBLE
            }
            4 -> {
                // Acts only if ready was reached since the flag was set. Position 0 is saved so
                // the finished title restarts. controller.movie must be non-null here.
                if (controller.resumeReportPending) {
                    controller.presenter.savePosition(0L, controller.movie!!, controller.episodeKey)
                    // Non-serials stop here. For serials, ads are released before the next-episode
                    // report and before openStream with playFromStart and the current episodeKey.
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
                            playFromStart = true,
                            episodes = controller.episodes,
                            episodeKey = controller.episodeKey
                        )
                        controller.qualityButton.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun U(p0: m4.a_2?) {
        k1_2.b(this, p0)
    }

    override fun d(p0: Boolean) {

    }

    override fun r(p0: i1_2.b_2?) {
        j1_2.a(this, p0)
    }

    override fun k(
        p0: i1_2.f_2?,
        p1: i1_2.f_2?,
        p2: Int
    ) {
        j1_2.o(this, p0, p1, p2)
    }

    override fun Y(p0: Boolean) {
        // The screen stays on exactly while this callback's flag is true.
        controller.l?.keepScreenOn = p0
    }

    override fun T(p0: Int, p1: Int) {
        n_2.b(this, p0, p1)
    }

    override fun w(p0: v0_2?) {
        j1_2.g(this, p0)
    }

    override fun g(p0: MutableList<s0_2>?) {
        j1_2.s(this, p0)
    }

    override fun b(p0: u_2?) {
        n_2.d(this, p0)
    }

    override fun a(p0: Boolean) {
        t3.f_2.a(this, p0)
    }
}
