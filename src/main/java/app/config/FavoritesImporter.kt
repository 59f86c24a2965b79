/*
 * Moves favorites and watched episodes from an older database into the current one, once per
 * install, guarded by a boolean preference flag. runImportIfNeeded reads the old data on the IO
 * dispatcher and fetches each item's current record from the API in parallel. It restores the old
 * list order and adds watched episode keys to a string set preference for each title. The favorite
 * tables are then rebuilt in one Room transaction: cleared, filled with the fetched items, and
 * topped up with the favorites that existed before. Counts go to the reporter on start and on
 * success; any thrown error is logged and reported instead, and the flag stays unset.
 */
package app.config

import app.analytics.MetricaReporter
import app.analytics.toFavoriteMovieEntities
import app.analytics.toFavoriteSerialEntities
import app.analytics.toWatchedSerialEntities
import android.content.SharedPreferences
import android.util.Log
import androidx.room.withTransaction
import com.yandex.metrica.YandexMetrica
import java.io.File
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.OldFavoriteDao
import mobi.quasatec.data.database.OldZonaDatabase
import mobi.quasatec.data.database.WatchedSeriesDao
import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb
import mobi.quasatec.data.database.models.serials.WatchedEpisode
import mobi.quasatec.data.model.Movie

class FavoritesImporter(
    private val zonaApi: ZonaApi,
    private val sharedPrefs: SharedPreferences,
    private val watchedSeriesDao: WatchedSeriesDao,
    private val oldFavoriteDao: OldFavoriteDao,
    private val oldFavoriteDatabase: OldZonaDatabase,
    private val favoriteDatabase: FavoriteDataBase,
    private val yandexMetricaExtensions: MetricaReporter,
    private val watchedSeriesSharedPrefs: SharedPreferences,
) {

    /**
     * Counts episode keys newly added to the preferences during the episode step; it is
     * incremented under a lock on this importer because several async blocks update it, and
     * runImportIfNeeded never resets it.
     */
    private var importedEpisodes = 0

    // Keeps the loaded movies in the order of the old favorites list
    private fun matchMoviesByOrder(
        favMovies: List<OldFavoriteMovieDb>,
        movies: List<Movie>
    ): ArrayList<Movie> {
        // Maps each favorite's position in favMovies to the fetched movie with the same id,
        // because the fetched list arrives in completion order. Example: favorite ids [7, 3, 9]
        // and fetched [9, 7] give {0→7, 2→9}.
        val byIndex = HashMap<Int, Movie>()
        for (favMovie in favMovies) {
            for (movie in movies) {
                if (favMovie.zona_id == movie.id) {
                    byIndex[favMovies.indexOf(favMovie)] = movie
                }
            }
        }
        // TreeMap sorts the positions ascending, so the result follows the old order; favorites
        // with no fetched movie are simply absent.
        val sorted = TreeMap(byIndex)
        val list = ArrayList<Movie>()
        for (index in sorted.keys) {
            val value = sorted[index] ?: continue
            list.add(value)
        }
        return list
    }

    suspend fun runImportIfNeeded() {
        // The flag is written only at the end of a fully successful run, so a failed run is
        // attempted again on the next call.
        if (sharedPrefs.getBoolean("is_imported_v3", false)) {
            return
        }

        withContext(Dispatchers.IO) {
            try {
                val favMovies = oldFavoriteDao.getFavMovies()
                // A null result is treated as no watched episodes.
                val watchedSeries = watchedSeriesDao.getAllWatchedEpisodes() ?: emptyList()
                val movies = ArrayList<Movie>()

                // Reports the attempt with both counts and the old database file size in bytes; if
                // the size can't be read, 0 is sent and the import continues.
                yandexMetricaExtensions.reportImportTry(
                    favMovies.size,
                    watchedSeries.size,
                    try {
                        val databaseFile = File(oldFavoriteDatabase.openHelper.writableDatabase.path)
                        databaseFile.length()
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        0L
                    }
                )

                // Launches one API call per old favorite within the withContext scope. A failed or
                // empty lookup is skipped, so one bad id doesn't stop the import. Additions to the
                // shared list are synchronized because the blocks can run at the same time on the
                // IO pool.
                favMovies.indices.map { index ->
                    async {
                        try {
                            val data = zonaApi.getMovie(favMovies[index].zona_id.toString()).data
                            if (data.isNotEmpty()) {
                                synchronized(movies) { movies.add(data.first()) }
                            }
                        } catch (t: Throwable) {
                            t.printStackTrace()
                        }
                    }
                }.awaitAll()
                val orderedMovies = matchMoviesByOrder(favMovies, movies)

                // Groups the watched episodes by serial
                var remaining = watchedSeries.toList()
                // Each pass takes every remaining episode with the current zona_id as one group
                // and then drops those episodes, so each id yields exactly one group in first-seen
                // order. Example: ids [5, 8, 5] give [[5, 5], [8]]; on the third pass nothing with
                // 5 is left, so no group is added.
                val groupedEpisodes = ArrayList<List<WatchedEpisode>>()
                for (episode in watchedSeries) {
                    val sameSerial = remaining.filter { s -> s.zona_id == episode.zona_id }
                    if (sameSerial.isNotEmpty()) {
                        groupedEpisodes.add(sameSerial)
                    }
                    remaining = remaining.filter { s -> s.zona_id != episode.zona_id }
                }
                // API errors here aren't caught per group, so awaitAll rethrows them into the
                // outer catch and the flag stays unset.
                groupedEpisodes.indices.map { index ->
                    async {
                        val found = zonaApi.getMovie(groupedEpisodes[index][0].zona_id.toString()).data
                        if (found.isEmpty()) return@async
                        // Inserts the serial into the watched table only when its id isn't stored
                        // yet.
                        if (favoriteDatabase.watchSeriesDao().getWatchedSerialById(found.first().id) == null) {
                            favoriteDatabase.watchSeriesDao().insertWatchSerials(found.toWatchedSerialEntities())
                        }
                        // Keys are stored under the serial's name from the API. The set is copied
                        // into a mutable set, so additions go to the copy and are written back
                        // below.
                        val episodeKeys =
                            watchedSeriesSharedPrefs.getStringSet(found.first().name, emptySet())?.toMutableSet()
                        for (episode in groupedEpisodes[index]) {
                            if (episodeKeys != null) {
                                if (!episodeKeys.contains(episode.episodeKey)) {
                                    episodeKeys.add(episode.episodeKey)
                                    // Only keys not already in the set are counted.
                                    synchronized(this@FavoritesImporter) { importedEpisodes++ }
                                }
                            }
                        }
                        watchedSeriesSharedPrefs.edit()
                            .putStringSet(found.first().name, episodeKeys)
                            .apply()
                    }
                }.awaitAll()
                // Existing favorites are read before the transaction clears both tables, so they
                // can be put back after the imported ones.
                val savedFavMovies = favoriteDatabase.favMoviesDao().getAllMovies()
                val savedFavSerials = favoriteDatabase.favSeriesDao().getFavoriteSerials()
                // Deletes and inserts share one transaction, so an exception inside rolls back to
                // the tables as they were before.
                favoriteDatabase.withTransaction {
                    coroutineScope {
                        favoriteDatabase.favMoviesDao().deleteAllFavoriteMovies()
                        favoriteDatabase.favSeriesDao().deleteAllFavoriteSerials()
                        // Drops the movies that are already stored as favorites
                        orderedMovies.indices.map { index ->
                            async {
                                if (!orderedMovies[index].serial) {
                                    if (favoriteDatabase.favMoviesDao().getFavMovieById(orderedMovies[index].id) != null) {
                                        orderedMovies.removeAt(index)
                                    }
                                } else {
                                    if (favoriteDatabase.favSeriesDao().getFavoriteSerialById(orderedMovies[index].id) != null) {
                                        orderedMovies.removeAt(index)
                                    }
                                }
                            }
                        }.awaitAll()
                        // Serials and plain movies go to separate tables, split by the serial
                        // flag, and the imported ones are inserted before the saved ones.
                        val serials = orderedMovies.filter { movie -> movie.serial }
                        favoriteDatabase.favSeriesDao().insertFavSerials(serials.toFavoriteSerialEntities())
                        val onlyMovies = orderedMovies.filter { movie -> !movie.serial }
                        favoriteDatabase.favMoviesDao().insertFavMovies(onlyMovies.toFavoriteMovieEntities())
                        // Puts back the favorites that were stored before the import
                        savedFavMovies.indices.map { index ->
                            async {
                                // A missing zonaId is looked up as 0. A saved entry is re-inserted
                                // only if no row with its id exists after the import, so an
                                // imported item replaces a saved one with the same id.
                                val value = if (savedFavMovies[index].zonaId != null) savedFavMovies[index].zonaId!! else 0L
                                if (favoriteDatabase.favMoviesDao().getFavMovieById(value) == null) {
                                    favoriteDatabase.favMoviesDao().insertFavMovies(listOf(savedFavMovies[index]))
                                }
                            }
                        }.awaitAll()
                        savedFavSerials.indices.map { index ->
                            async {
                                val value = if (savedFavSerials[index].zonaId != null) savedFavSerials[index].zonaId!! else 0L
                                if (favoriteDatabase.favSeriesDao().getFavoriteSerialById(value) == null) {
                                    favoriteDatabase.favSeriesDao().insertFavSerials(listOf(savedFavSerials[index]))
                                }
                            }
                        }.awaitAll()
                    }
                }
                // Reports how many favorites were imported, how many episode keys were newly
                // added, and both source counts.
                yandexMetricaExtensions.reportImportSuccess(
                    orderedMovies.size,
                    importedEpisodes,
                    favMovies.size,
                    watchedSeries.size
                )
                sharedPrefs.edit().putBoolean("is_imported_v3", true).apply()
            } catch (error: Throwable) {
                // The error message and the cause's string form ("null" when there is no cause)
                // are logged, then sent as an event and an error report. A failure while reporting
                // is only printed, so the function returns normally either way.
                val result = HashMap<String, Any?>()
                result["ErrorMessage"] = error.message
                result["ErrorCause"] = error.cause.toString()
                result.let {
                    Log.d("Event Yandex", "sendReportErrorImport: $it")
                    try {
                        YandexMetrica.reportEvent("IMPORT_ERROR", it)
                        YandexMetrica.reportError("IMPORT_ERROR", error)
                    } catch (exc: Throwable) {
                        exc.printStackTrace()
                    }
                }
                error.printStackTrace()
            }
        }
    }
}
