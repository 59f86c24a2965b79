/*
 * Reports movie playback, stream loading, TV playback, ad and import outcomes as YandexMetrica
 * events. The movie-related methods build their parameters through buildEventParams. On errors
 * they also build a one-line summary through describeStream, while the other methods fill a map
 * directly. The error methods send both reportEvent with the map and reportError with a text line.
 * Each send sits in a try/catch that prints the stack trace, so a failure raised while sending
 * does not reach the caller, and since the class keeps no fields its methods can be called in any
 * order.
 */
package app.analytics

import android.util.Log
import com.yandex.metrica.YandexMetrica
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.utils.MediaType

class MetricaReporter {

    /**
     * Создает Map с параметрами для последующей отправки их как события
     */
    fun buildEventParams(movie: Movie, info: StreamInfo? = null, episodeKey: String?, errorMessage: String? = null): Map<String, String> {
        val eventParams = mutableMapOf<String, String>()

        // With a stream, its url, quality and translation are added. The three stream-list reports
        // never pass info, so they always take the else branch.
        if (info != null) {
            if (movie.serial) {
                eventParams["id"] = movie.id.toString()
                eventParams["type"] = "serial"
                // A null episodeKey is turned into the text "null" by toString() rather than being
                // left out; this happens only for serials.
                eventParams["episodeKey"] = episodeKey.toString()
            } else {
                eventParams["id"] = movie.id.toString()
                eventParams["type"] = "movie"
            }
            eventParams["url"] = info.url
            eventParams["quality"] = info.quality
            eventParams["translation"] = info.translation
        } else {
            if (movie.serial) {
                eventParams["id"] = movie.id.toString()
                eventParams["type"] = "serial"
                eventParams["episodeKey"] = episodeKey.toString()
            } else {
                eventParams["id"] = movie.id.toString()
                eventParams["type"] = "movie"
            }
            // Without a stream the url, quality and translation keys are absent, and this marker
            // is added instead.
            eventParams["extraInfo"] = "currentStream is null"
        }

        // The key is added only when a message is given; reportPlayerError is the only method here
        // that passes one.
        if (errorMessage != null) eventParams["errorMessage"] = errorMessage

        return eventParams
    }

    /**
     * Создает строку с информацией о состоянии фильма или сериала для отправки
     */
    fun describeStream(movie: Movie, info: StreamInfo?, episodeKey: String?) = if (info != null) {
        if (movie.serial) {
            "id=${movie.id}, serial, episodeKey = $episodeKey, url=${info.url},quality=${info.quality},translation=${info.translation}, "
        } else {
            "id=${movie.id}, movie, url=${info.url},quality=${info.quality},translation=${info.translation}, "
        }
    } else {
        // Example without info: serial 7 with key "1-2" gives "id=7, serial, episodeKey = 1-2". A
        // null key reads "episodeKey = null", and a movie gives "id=7, movie, ".
        val builder = StringBuilder("id=${movie.id}")
        if (movie.serial) builder.append(", serial, episodeKey = $episodeKey") else builder.append(", movie, ")
        builder.toString()
    }

    /**
     * The ids and sizes are stored as Int values, so the map is typed Any? and the String map from
     * buildEventParams is merged into it.
     */
    fun reportStreamsClientSuccess(movie: Movie, episodeKey: String?, videosourceTypeId: Int, streamListSize: Int) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["videosource_type_id"] = videosourceTypeId
        eventParams["stream_list_size"] = streamListSize
        // The merged keys (id, type, episodeKey, extraInfo) do not clash with the two counts, so
        // nothing is overwritten.
        eventParams.putAll(buildEventParams(movie, episodeKey = episodeKey))
        try {
            YandexMetrica.reportEvent("STREAMS_CLIENT_SIDE_SUCCESS", eventParams)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Sends the same parameters as the client-side report; only the event name differs.
     */
    fun reportStreamsServerSuccess(movie: Movie, episodeKey: String?, videosourceTypeId: Int, streamListSize: Int) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["videosource_type_id"] = videosourceTypeId
        eventParams["stream_list_size"] = streamListSize
        eventParams.putAll(buildEventParams(movie, episodeKey = episodeKey))
        try {
            YandexMetrica.reportEvent("STREAMS_SERVER_SIDE_SUCCESS", eventParams)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * errorMessage reaches only the reportError text, because buildEventParams is called here
     * without it.
     */
    fun reportStreamsServerError(movie: Movie, episodeKey: String?, videosourceTypeId: Int, streamListSize: Int,
                                 errorMessage: String?) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["videosource_type_id"] = videosourceTypeId
        eventParams["stream_list_size"] = streamListSize
        eventParams.putAll(buildEventParams(movie, episodeKey = episodeKey))
        try {
            YandexMetrica.reportEvent("STREAMS_SERVER_SIDE_ERROR", eventParams)
            // A null errorMessage becomes the text "null" through toString(). The stream
            // description is always built without info.
            YandexMetrica.reportError("STREAMS_SERVER_SIDE_ERROR", errorMessage.toString()
                    + describeStream(movie, null, episodeKey))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Records the four counts as given, with no checks, under camelCase keys.
     */
    fun reportImportSuccess(completedMovies: Int, completedEpisodes: Int, favoritesInOld: Int, watchedEpisodesInOld: Int) {
        val event = hashMapOf<String, Any?>()
        event["numberOfFavoritesInOld"] = favoritesInOld
        event["numberOfWatchedEpisodesInOld"] = watchedEpisodesInOld
        event["numberOfCompletedMovies"] = completedMovies
        event["numberOfCompletedEpisodes"] = completedEpisodes
        // The map is logged at debug level before sending, so it shows in the log even if sending
        // then fails.
        Log.d("Event Yandex", "sendReportEndImport: $event")
        // This method and reportImportTry catch Throwable, so errors as well as exceptions are
        // printed. The other methods catch only Exception.
        try {
            YandexMetrica.reportEvent("IMPORT_SUCCESS", event)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * This is the only caller that passes both a stream and a message to buildEventParams, so its
     * event can hold url, quality, translation and errorMessage.
     */
    fun reportPlayerError(currentMovie: Movie, info: StreamInfo?, episodeKey: String?, errorMessage: String) {
        try {
            YandexMetrica.reportEvent("MOVIE_PLAYER_RESULT_ERROR", buildEventParams(currentMovie, info, episodeKey, errorMessage))
            // The error text is the stream description with the message appended after it.
            YandexMetrica.reportError("MOVIE_PLAYER_RESULT_ERROR", describeStream(currentMovie, info, episodeKey) + " Message: $errorMessage")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * streamUrl and exception may be null. A null url is stored as a null map value and appears as
     * "null" in the concatenated error text, and the exception is handed to reportError along with
     * the text.
     */
    fun reportTvPlayerError(tvChannel: TvChannel, streamUrl: String?, message: String, exception: Exception?) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["id"] = tvChannel.id
        eventParams["url"] = streamUrl
        eventParams["errorMessage"] = message
        try {
            YandexMetrica.reportEvent("TV_PLAYER_RESULT_ERROR", eventParams)
            YandexMetrica.reportError("TV_PLAYER_RESULT_ERROR", "id=" + tvChannel.id +
                    ", url=" + streamUrl + ", message: " + message, exception)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Takes a Channel rather than a TvChannel; only its id and the url are sent.
     */
    fun reportTvPlayerSuccess(tvChannel: Channel, streamUrl: String) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["id"] = tvChannel.id
        eventParams["url"] = streamUrl
        try {
            YandexMetrica.reportEvent("TV_PLAYER_RESULT_SUCCESS", eventParams)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * These keys contain spaces ("error message", "ad url"), unlike the keys elsewhere.
     * reportError receives only the message, without the ad URL.
     */
    fun reportAdError(adUrl: String, errorMessage: String) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["error message"] = errorMessage
        eventParams["ad url"] = adUrl
        try {
            YandexMetrica.reportEvent("AD_RESULT_ERROR", eventParams)
            YandexMetrica.reportError("AD_RESULT_ERROR", errorMessage)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun reportAdSuccess(adUrl: String, type: MediaType) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["ad url"] = adUrl
        // The media type is sent as its toString() text.
        eventParams["mediaType"] = type.toString()
        try {
            YandexMetrica.reportEvent("AD_RESULT_SUCCESS", eventParams)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * databaseFileSize is a Long and is stored as is, next to the two Int counts. The map is
     * logged before sending.
     */
    fun reportImportTry(numberOfFavorites: Int, numberOfWatchedEpisodes: Int, databaseFileSize: Long) {
        val event = hashMapOf<String, Any?>()
        event["databaseFileSize"] = databaseFileSize
        event["numberOfFavorites"] = numberOfFavorites
        event["numberOfWatchedEpisodes"] = numberOfWatchedEpisodes
        Log.d("Event Yandex", "sendReportTryImport: $event")
        try {
            YandexMetrica.reportEvent("IMPORT_TRY", event)
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds the same id/url map as reportTvPlayerSuccess but takes a TvChannel.
     */
    fun reportTvPlayerTryOpen(tvChannel: TvChannel, streamUrl: String) {
        val eventParams = hashMapOf<String, Any?>()
        eventParams["id"] = tvChannel.id
        eventParams["url"] = streamUrl
        try {
            YandexMetrica.reportEvent("TV_PLAYER_TRY_OPEN", eventParams)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * For a movie only its id is sent. For a serial an episodeKeyToPlay entry is always present.
     */
    fun reportWatchButtonPressed(currentMovie: Movie, episodeKey: String?) {
        val event = hashMapOf<String, Any?>()
        event["id"] = currentMovie.id
        if (currentMovie.serial) {
            if (episodeKey != null) {
                event["episodeKeyToPlay"] = episodeKey
            } else {
                // A null key is replaced by this placeholder text instead of being left out.
                event["episodeKeyToPlay"] = "serial hasn't any episode"
            }
        }
        Log.d("Event Yandex", "sendReportWatchButtonPressed: $event")
        try {
            YandexMetrica.reportEvent("MOVIE_PLAYER_WATCH_BUTTON_PRESSED", event)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
