package mobi.quasatec.data

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.MIGRATION_1_2
import mobi.quasatec.data.database.MIGRATION_2_3
import mobi.quasatec.data.database.MIGRATION_OLD_3_4
import mobi.quasatec.data.database.MIGRATION_OLD_4_5
import mobi.quasatec.data.database.MIGRATION_OLD_5_6
import mobi.quasatec.data.database.OldZonaDatabase
import mobi.quasatec.data.database.models.movies.OldFavoriteMovieDb
import mobi.quasatec.data.database.models.serials.WatchedEpisode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each database is made at its first version by hand, then opened by Room with the app's migrations. */
@RunWith(RobolectricTestRunner::class)
class MigrationTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun create(name: String, version: Int, vararg sql: String) {
        val file = context.getDatabasePath(name).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            sql.forEach { db.execSQL(it) }
            db.version = version
        }
    }

    @Test
    fun favoriteDatabaseMigratesFromVersion1() = runBlocking {
        val movieColumns = "name TEXT, cover_url TEXT, year TEXT, description TEXT, quality TEXT, genres TEXT, " +
            "countries TEXT, zona_rating TEXT, imdb_rating TEXT, ks_rating TEXT, director TEXT, scenario TEXT, " +
            "release_date_int TEXT, release_date_rus TEXT, actors TEXT, original_name TEXT, duration TEXT, " +
            "poster TEXT, rels TEXT, is_serial INTEGER NOT NULL"
        val tables = listOf("favorite_movies", "favorite_serials", "watched_movies", "watched_serials")
        create(
            FavoriteDataBase.DB_NAME, 1,
            "CREATE TABLE tvs (image_url TEXT, name TEXT NOT NULL, links TEXT NOT NULL, id TEXT NOT NULL, " +
                "adult INTEGER NOT NULL, is_check INTEGER NOT NULL, PRIMARY KEY(id))",
            *tables.map { "CREATE TABLE $it (id INTEGER PRIMARY KEY, $movieColumns)" }.toTypedArray(),
            "INSERT INTO favorite_movies (id, name, actors, rels, is_serial) VALUES (42, 'Old film', '[]', '[]', 0)",
            "INSERT INTO watched_serials (id, name, is_serial) VALUES (7, 'Old serial', 1)"
        )

        val db = Room.databaseBuilder(context, FavoriteDataBase::class.java, FavoriteDataBase.DB_NAME)
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3).build()
        val favorite = db.favMoviesDao().getFavMovieById(42)!!
        assertEquals("Old film" to 0L, favorite.name to favorite.updatedAt)
        assertEquals(listOf(7L), db.watchSeriesDao().getWatchedSerials().map { it.zonaId })
        db.close()
    }

    @Test
    fun oldDatabaseMigratesFromVersion3() = runBlocking {
        create(
            OldZonaDatabase.DB_NAME, 3,
            "CREATE TABLE watched_episodes (_id INTEGER PRIMARY KEY, zona_id INTEGER, episode_key TEXT)",
            "INSERT INTO watched_episodes (zona_id, episode_key) VALUES (9, 's1e2')",
            "CREATE TABLE favorites (_id INTEGER PRIMARY KEY, zona_id INTEGER, added_at INTEGER)",
            "INSERT INTO favorites (zona_id, added_at) VALUES (100, 10), (300, 30), (200, 20)"
        )

        val db = Room.databaseBuilder(context, OldZonaDatabase::class.java, OldZonaDatabase.DB_NAME)
            .addMigrations(MIGRATION_OLD_3_4, MIGRATION_OLD_4_5, MIGRATION_OLD_5_6).build()
        assertEquals(listOf(WatchedEpisode(1, 9, "s1e2")), db.watchedSeriesDao().getAllWatchedEpisodes())
        // newest favourite first in the table, so the DAO (newest _id first) lists it last
        assertEquals(
            listOf(OldFavoriteMovieDb(3, 100), OldFavoriteMovieDb(2, 200), OldFavoriteMovieDb(1, 300)),
            db.oldFavoriteDao().getFavMovies()
        )
        db.close()
    }
}
