/*
 * Reacts to ExoPlayer errors and playback state changes for a PlayerController, reading and
 * changing its stream list, selected quality index, current stream and attached flag. Source
 * errors first check connectivity and push a connection error screen when offline. Otherwise they
 * flag the failing quality and move forward through the streams. Renderer errors report the
 * failure, release the ads manager and step back one quality. State changes toggle the progress
 * bar, report the first successful start, and at the end of a serial episode reset its position
 * and open the next one.
 */
package player

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import app.ui.actions.ConnectionErrorController
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import mobi.quasatec.ui.controller.player.PlayerController
import mobil.zona.R

class PlayerEventListener2(val controller: PlayerController) :
    Player.Listener {

    override fun onPlayerError(error: ExoPlaybackException) {
        with(controller) {
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> {
                    val context = activity
                    // With no activity to query, the device is assumed online, so the quality
                    // fallback below still runs.
                    val isConnected = if (context != null) {
                        val am = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = am.activeNetworkInfo
                        // Only an active Wi-Fi or mobile network counts as connected; any other
                        // network type, or none, is treated as offline.
                        activeNetwork != null && ((activeNetwork.type == ConnectivityManager.TYPE_WIFI) || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)

                    } else {
                        true
                    }

                    // When offline, a connection error screen is pushed with 500 ms fades for push
                    // and pop, and handling stops without flagging any quality.
                    if (!isConnected) {
                        val rootRouter = controller.router
                        val connectionErrorController =
                            ConnectionErrorController(76846)
                        val changeHandlerPush = FadeChangeHandler(500)
                        val changeHandlerPop = FadeChangeHandler(500)
                        val routerTransaction =
                            RouterTransaction.with(connectionErrorController)
                        routerTransaction.pushChangeHandler(changeHandlerPush)
                        routerTransaction.popChangeHandler(changeHandlerPop)
                        rootRouter?.pushController(routerTransaction)
                        return
                    }

                    if (!isConnected) {
                        with(controller) {
                            currentStream?.let { stream ->
                                movie?.let { movie ->
                                    presenter.reportStreamError(
                                        movie = movie,
                                        stream = stream,
                                        episodeKey = episodeKey,
                                        errorMessage = "Internet connection error. Related message: ${error.message}"
                                    )
                                }
                            }
                        }
                    }

                    val streams = streams

                    // The list is null, empty or fully flagged unavailable, so the user only gets
                    // a toast and nothing is reopened.
                    if (streams == null || streams.isEmpty() || streams.all { it.unavailableQuality }) {
                        Toast.makeText(activity!!,
                            activity!!.getString(R.string.unavailable), Toast.LENGTH_SHORT).show()
                    } else if (allStreams.isEmpty() || allStreams.size <= selectedQualityIndex) {
                        // The selected index has no entry in allStreams, so there is nothing to
                        // flag.
                        return
                    } else {
                        allStreams[selectedQualityIndex].unavailableQuality = true

                        // At index 0 the quality is only flagged; playback does not switch.
                        if (selectedQualityIndex <= 0) return

                        // Moves forward with wrap-around: with three streams, index 2 goes to 0
                        // and index 1 goes to 2.
                        if (selectedQualityIndex == streams.size - 1) {
                            selectedQualityIndex = 0
                        } else if (streams.size > selectedQualityIndex + 1) {
                            selectedQualityIndex += 1
                        }

                        if (streams.size > selectedQualityIndex) {
                            presenter.saveQuality(streams[selectedQualityIndex].quality)
                            presenter.saveTranslation(streams[selectedQualityIndex].translation, movie!!)
                        }

                        if(streams.isEmpty() || streams.size <= selectedQualityIndex) return

                        // currentStream is updated before openStream, so later error reports name
                        // the stream that is now playing.
                        currentStream = streams[selectedQualityIndex]
                        presenter.openStream(movie!!, stream = currentStream!!)
                    }
                }

                ExoPlaybackException.TYPE_RENDERER -> {
                    // The device cannot play this stream, so the user is told and the failure is
                    // reported with the movie, stream and episode key.
                    Toast.makeText(
                        activity!!, activity!!.getString(R.string.unsupported_video),
                        Toast.LENGTH_SHORT
                    ).show()

                    currentStream?.let { stream ->
                        movie?.let { movie ->
                            presenter.reportStreamError(
                                movie = movie, stream = stream, episodeKey = episodeKey,
                                errorMessage = "Device doesn't support this quality. Related message: ${error.message}"
                            )
                        }
                    }

                    adsManager?.release()

                    if (allStreams.isEmpty() || allStreams.size <= selectedQualityIndex) {
                        return
                    } else {
                        allStreams[selectedQualityIndex].unavailableQuality = true

                        // From index 0 there is no earlier entry to fall back to.
                        if(selectedQualityIndex <= 0) return

                        // Renderer failures step backwards: from index 2 the player tries index 1
                        // and saves that entry's quality and translation.
                        selectedQualityIndex -= 1
                        streams?.let { streams ->
                            presenter.saveQuality(streams[selectedQualityIndex].quality)
                            presenter.saveTranslation(streams[selectedQualityIndex].translation, movie!!)

                            if (streams.size > selectedQualityIndex) {
                                currentStream = streams[selectedQualityIndex]
                            }
                        }

                        // If streams is null, currentStream is unchanged and the same stream is
                        // reopened.
                        presenter.openStream(movie!!, stream = currentStream)
                    }
                }

                ExoPlaybackException.TYPE_UNEXPECTED -> {
                    with(controller) {
                        // Unexpected errors are only reported; playback is neither retried nor
                        // switched.
                        currentStream?.let { stream ->
                            movie?.let { movie ->
                                presenter.reportStreamError(
                                    movie = movie,
                                    stream = stream,
                                    episodeKey = episodeKey,
                                    errorMessage = "Unknown error. Message: ${error.message}"
                                )
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        with(controller) {
            // keepScreenOn is set while buffering and is not cleared by this listener in any other
            // state.
            if (state == Player.STATE_BUFFERING) {
                progressBar.visibility = View.VISIBLE
                view?.keepScreenOn = true
            } else {
                progressBar.visibility = View.GONE
            }

            // если начался просмотр фильма
            if (state == Player.STATE_READY) {
                // The isAttached flag limits the success report to the first READY after it was
                // false.
                if (!isAttached) {
                    movie?.let { movie ->
                        currentStream?.let { stream ->
                            presenter.reportPlayerSuccess(movie, stream, episodeKey)
                        }
                    }
                }

                isAttached = true
            } else if (state == Player.STATE_ENDED) {
                // An end that never followed a READY is ignored.
                if (!isAttached) return

                movie?.let { movie ->
                    presenter.savePosition(0L, movie, episodeKey)

                    // Only serials with a known episode key advance; films just end.
                    if (movie.serial && episodeKey != null) {
                        presenter.reportPlayNextEpisode(controller.movie!!, episodeKey)
                        clearAdOverlay()

                        val currentEpisodeKey = episodeKey
                        val episodes = episodes

                        // The current episode key and episode list are passed with isNextEpisode
                        // and byUserRequest set and no stream chosen here.
                        presenter.openStream(
                            movie = movie,
                            stream = null,
                            byUserRequest = true,
                            isNextEpisode = true,
                            selectedEpisodeKey = currentEpisodeKey,
                            episodes = episodes
                        )
                    }
                }
            }
        }
    }
}
