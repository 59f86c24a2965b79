/*
 * Picks which episode to load, fetches its video sources from the API, and then asks the streams
 * provider for each source's streams while a 30-second watchdog runs alongside. Control goes from
 * VideoSourceLoader.run into StreamsRequest.run, which hands a StreamsConsumer to the provider and
 * then launches a StreamsTimeoutWatcher. All these classes share the same Ref boxes
 * (selectedEpisodeKey, streamsFound, requestStarted) and the presenter's streams list. The boxes
 * are mutated in place, so the caller sees the results. requestStarted is the flag that the
 * consumer and the watchdog both check before either calls loadStreamsAsync.
 */
package app.player.coroutines

import android.util.Log
import com.yandex.metrica.YandexMetrica
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.presenterScope
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.data.model.response.BaseResponse
import mobi.quasatec.mvp.presenter.player.PlayerPresenter
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.provider.api.models.VideoSource
import mobil.zona.R
import ru.quasatec.api.stream.IStreamsConsumer
import ru.quasatec.api.stream.VideoSourceStreams

/**
 * Watchdog delay of 30000 ms, which is 30 seconds. After this delay StreamsTimeoutWatcher either
 * starts playback with whatever streams have arrived or reports that none were found.
 */
private const val STREAMS_TIMEOUT_MS = 30000L

/**
 * Loads the available [VideoSource] list for the movie or the neighbouring episode, then
 * requests the streams for those video sources, see [StreamsRequest].
 */
class VideoSourceLoader(
    private val presenter: PlayerPresenter,
    private val episodes: List<Episode>?,
    private val episodeKey: String?,
    private val next: Boolean,
    private val selectedEpisodeKey: Ref.ObjectRef<String?>,
    private val movie: Movie,
    private val fallbackKey: String,
    private val streamsFound: Ref.BooleanRef,
    private val requestStarted: Ref.BooleanRef,
    private val autoPlay: Boolean
) {

    suspend fun run() {
        presenter.viewState.showLoading(true)
        try {
            if (episodes != null && episodeKey != null) {
                // If several episodes match, the loop keeps the index of the last one. If none
                // match, index stays 0. Example with keys [a, b, c] and episodeKey b: index is 1,
                // so next selects c and previous selects a.
                var index = 0
                for (episode in episodes) {
                    if (episode.episode_key == episodeKey) {
                        index = episodes.indexOf(episode)
                    }
                }

                if (next) {
                    // Next from the last episode seeks to position 0 and leaves selectedEpisodeKey
                    // unchanged, so the request below uses the current selection, or fallbackKey
                    // if it is null. A one-episode list always takes this branch, because 0 >= 0.
                    if (index >= episodes.size - 1) {
                        presenter.viewState.showPosition(0L)
                    } else {
                        selectedEpisodeKey.element = episodes[index + 1].episode_key
                    }
                } else {
                    // Previous from the first episode, or from an episodeKey that was not found,
                    // closes the player and returns before any request is made.
                    if (index <= 0) {
                        presenter.viewState.closePlayer()
                        return
                    } else {
                        selectedEpisodeKey.element = episodes[index - 1].episode_key
                    }
                }
            }

            // When episodes or episodeKey is null, or no neighbour was chosen, the selection box
            // may still be null, and fallbackKey is sent instead.
            val response: BaseResponse<List<VideoSource>> =
                presenter.zonaApi.getVideoSource(
                    movie.id,
                    episodeKey = selectedEpisodeKey.element ?: fallbackKey
                )

            // The non-null assertion means a response without data throws, and the catch below
            // handles it like any other failure.
            val videoSource = response.data!!
            Log.d("videoSource", "videoSourceCount=" + videoSource.size + ", " + videoSource)

            // The scope passed to StreamsRequest is this withContext block's scope, so the
            // watchdog it launches is a child. withContext therefore returns only after that child
            // finishes, which includes its 30-second delay.
            withContext(Dispatchers.IO) {
                StreamsRequest(
                    this,
                    presenter,
                    videoSource,
                    streamsFound,
                    requestStarted,
                    movie,
                    autoPlay,
                    selectedEpisodeKey,
                    fallbackKey
                ).run()
            }
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels normally instead of being
            // reported and shown as a playback error.
            if (e is CancellationException) throw e
            e.printStackTrace()

            // Unexpected failures are reported with the movie name and id, then the view gets the
            // generic playback error and loading is hidden.
            YandexMetrica.reportError(
                "ERROR_UNKNOWN",
                "Unknown error with get streams for movie " + movie.name + ", id=" + movie.id,
                e
            )

            presenter.viewState.onError(presenter.context.getString(R.string.playback_error))
            presenter.viewState.showLoading(false)
        }
    }

    /**
     * Requests the streams for every [videoSources] entry via StreamsProvider#getStreams, and
     * launches a watchdog that acts after [STREAMS_TIMEOUT_MS]. Results are delivered by
     * [StreamsConsumer].
     */
    class StreamsRequest(
        private val scope: CoroutineScope,
        private val presenter: PlayerPresenter,
        private val videoSources: List<VideoSource>,
        private val streamsFound: Ref.BooleanRef,
        private val requestStarted: Ref.BooleanRef,
        private val movie: Movie,
        private val autoPlay: Boolean,
        private val selectedEpisodeKey: Ref.ObjectRef<String?>,
        private val fallbackKey: String
    ) {

        /**
         * A failure thrown by getStreams is reported on the main dispatcher. The watchdog below is
         * still launched in both cases, so it also runs after a failed request.
         */
        suspend fun run() {
            try {
                presenter.streamsProvider.getStreams(
                    videoSources,
                    StreamsConsumer(
                        presenter,
                        streamsFound,
                        requestStarted,
                        movie,
                        autoPlay,
                        selectedEpisodeKey,
                        fallbackKey,
                        videoSources
                    )
                )

            } catch (e: Throwable) {
                // The view calls in PlaybackErrorReporter are made on the main dispatcher, since
                // this method runs inside the IO context.
                withContext(Dispatchers.Main) {
                    PlaybackErrorReporter(e, presenter).report()
                }
            }

            // Watchdog: after the timeout either plays the collected streams or reports an error.
            scope.launch {
                StreamsTimeoutWatcher(
                    streamsFound,
                    requestStarted,
                    presenter,
                    movie,
                    autoPlay,
                    selectedEpisodeKey,
                    fallbackKey
                ).run()
            }
        }

        /**
         * Receives the result for each video source. It records a success or error metric, merges
         * the non-trailer streams into presenter.streams, refreshes the view, and decides whether
         * this result should start playback through loadStreamsAsync.
         */
        class StreamsConsumer(
            private val presenter: PlayerPresenter,
            private val streamsFound: Ref.BooleanRef,
            private val requestStarted: Ref.BooleanRef,
            private val movie: Movie,
            private val autoPlay: Boolean,
            private val selectedEpisodeKey: Ref.ObjectRef<String?>,
            private val fallbackKey: String,
            private val videoSources: List<VideoSource>,
        ) : IStreamsConsumer {

            override fun accept(streams: VideoSourceStreams?) {
                try {
                    if (streams != null && streams.streams != null) {
                        if (streams.streams.size > 0) {
                            val typeId = streams.videoSource?.videoSourceTypeId!!
                            // A non-empty result picks the server or client success metric based
                            // on isLoadedFromServer. An empty list is reported as a server error
                            // with size 0.
                            if (streams.isLoadedFromServer) {
                                presenter.yandexMetricaExtensions.reportStreamsServerSuccess(
                                    movie,
                                    fallbackKey,
                                    typeId,
                                    streams.streams.size
                                )
                            } else {
                                presenter.yandexMetricaExtensions.reportStreamsClientSuccess(
                                    movie,
                                    fallbackKey,
                                    typeId,
                                    streams.streams.size
                                )
                            }
                        } else {
                            val typeId = streams.videoSource?.videoSourceTypeId!!
                            presenter.yandexMetricaExtensions.reportStreamsServerError(
                                movie,
                                fallbackKey,
                                typeId,
                                streams.streams.size,
                                "Method accept was called, but streams didn't get. "
                            )
                        }
                    } else {
                        presenter.yandexMetricaExtensions.reportStreamsServerError(
                            movie, fallbackKey, streams?.videoSource?.videoSourceTypeId!!,
                            streams.streams.size, "Method accept was called, but streams didn't get. "
                        )
                    }

                    // Results whose videoSourceTypeId is not 1 are inserted at the front of the
                    // list. Example: with [x] present, a batch [y, z] gives [y, z, x]. Type 1
                    // results are appended at the end instead.
                    if (streams?.videoSource?.videoSourceTypeId != 1) {
                        presenter.streams.addAll(
                            0,
                            streams?.streams?.map { streamInfo: ru.quasatec.api.stream.StreamInfo ->
                                StreamInfo(
                                    streamInfo.url,
                                    streamInfo.translation ?: "",
                                    streamInfo.quality ?: "",
                                    streamInfo.userAgent ?: "",
                                    isTrailer = streamInfo.isTrailer
                                )
                            }?.filter { it.isTrailer.not() }!!
                        )

                        presenter.viewState.showStreams(presenter.streams)

                        // streamsFound reflects the whole accumulated list, not just this batch,
                        // so one earlier non-empty batch keeps it true.
                        streamsFound.element = presenter.streams.isNotEmpty()

                        if (!streamsFound.element) return

                        // Only the first batch that passes this point with requestStarted still
                        // false goes on to loadStreamsAsync. Later batches just update the view
                        // and return.
                        if (!requestStarted.element) {
                            requestStarted.element = true
                        } else {
                            return
                        }
                    } else {
                        presenter.streams.addAll(
                            streams?.streams?.map { streamInfo: ru.quasatec.api.stream.StreamInfo ->
                                StreamInfo(
                                    streamInfo.url,
                                    streamInfo.translation ?: "",
                                    streamInfo.quality ?: "",
                                    streamInfo.userAgent ?: "",
                                    isTrailer = streamInfo.isTrailer
                                )
                            }?.filter { it.isTrailer.not() }!!
                        )

                        presenter.viewState.showStreams(presenter.streams)

                        // The type 1 path starts playback only when it is the sole video source
                        // and the list is non-empty. Example: with two sources, a type 1 batch
                        // returns here without setting streamsFound, which leaves playback to
                        // another batch or to the watchdog's first branch.
                        if (videoSources.size != 1 || presenter.streams.isEmpty()) {
                            return
                        }

                        if (requestStarted.element) {
                            return
                        }

                        streamsFound.element = true
                        requestStarted.element = true
                    }

                    // Playback uses the selected episode key, or fallbackKey when none is
                    // selected, together with the saved quality and translation.
                    presenter.loadStreamsAsync(
                        movie,
                        autoPlay,
                        selectedEpisodeKey.element ?: fallbackKey,
                        presenter.getSavedQuality(),
                        presenter.getSavedTranslation(movie)
                    )
                } catch (e: Exception) {
                    // Any exception in accept is only sent as a player-error metric. The view is
                    // not told, so the watchdog remains the path that reports nothing found.
                    presenter.yandexMetricaExtensions.reportPlayerError(
                        movie,
                        null,
                        fallbackKey,
                        "Error on accept method in getStreams"
                    )
                }
            }
        }

        /**
         * Logs [error], tells the view to show its generic playback error and hides loading.
         * Runs on the main dispatcher.
         */
        class PlaybackErrorReporter(
            private val error: Throwable,
            private val presenter: PlayerPresenter
        ) {

            /**
             * Prints the stack trace, shows the generic playback error string and hides the
             * loading indicator, in that order.
             */
            fun report() {
                error.printStackTrace()
                presenter.viewState.onError(presenter.context.getString(R.string.playback_error))
                presenter.viewState.showLoading(false)
            }
        }

        /**
         * Waits [STREAMS_TIMEOUT_MS] and then either starts playback with the collected streams
         * (if some arrived but none were played yet) or reports a "nothing found" error.
         * A no-op once a request has already started.
         */
        class StreamsTimeoutWatcher(
            private val streamsFound: Ref.BooleanRef,
            private val requestStarted: Ref.BooleanRef,
            private val presenter: PlayerPresenter,
            private val movie: Movie,
            private val autoPlay: Boolean,
            private val selectedEpisodeKey: Ref.ObjectRef<String?>,
            private val fallbackKey: String
        ) {

            /**
             * After the delay there are three outcomes. If playback has not started, streams exist
             * and streamsFound is false, playback starts. Otherwise, if playback has not started,
             * the timeout is reported. If it has started, nothing happens.
             */
            suspend fun run() {
                delay(STREAMS_TIMEOUT_MS)

                if (!streamsFound.element && !requestStarted.element && !presenter.streams.isEmpty()) {
                    Log.d("PlayerPresenter", "call provideVideoStreamsForPlaying")

                    // The flag is set before the load call so that a consumer batch arriving
                    // afterwards sees a started request and returns.
                    requestStarted.element = true

                    presenter.loadStreamsAsync(
                        movie,
                        autoPlay,
                        selectedEpisodeKey.element ?: fallbackKey,
                        presenter.getSavedQuality(),
                        presenter.getSavedTranslation(movie)
                    )
                } else if (!requestStarted.element) {
                    // Launched in presenterScope rather than the current scope, so this watcher's
                    // run returns without waiting for the report.
                    presenter.presenterScope.launch {
                        TimeoutReporter(presenter, movie, fallbackKey).run()
                    }
                }
            }

            /**
             * Sends the timeout metric first, then switches to the main dispatcher to show the
             * not-found error in the view.
             */
            class TimeoutReporter(
                private val presenter: PlayerPresenter,
                private val movie: Movie,
                private val fallbackKey: String
            ) {

                suspend fun run() {
                    presenter.yandexMetricaExtensions.reportPlayerError(
                        movie,
                        null,
                        fallbackKey,
                        "Timeout is up - Can't get any stream for movie"
                    )
                    // The view updates in NoStreamsReporter need the main dispatcher, since this
                    // runs from presenterScope.launch.
                    withContext(Dispatchers.Main) {
                        NoStreamsReporter(presenter).report()
                    }
                }

                class NoStreamsReporter(
                    private val presenter: PlayerPresenter
                ) {

                    /**
                     * Hides the loading indicator and then shows the "no video stream found"
                     * message. This is the only place that message is shown.
                     */
                    fun report() {
                        presenter.viewState.showLoading(false)
                        presenter.viewState.onError(presenter.context.getString(R.string.any_video_stream_not_found))
                    }
                }
            }
        }
    }
}
