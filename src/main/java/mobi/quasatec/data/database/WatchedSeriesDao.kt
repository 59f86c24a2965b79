package mobi.quasatec.data.database

import mobi.quasatec.data.database.models.serials.WatchedEpisode

interface WatchedSeriesDao {
    suspend fun getAllWatchedEpisodes(): List<WatchedEpisode>
}
