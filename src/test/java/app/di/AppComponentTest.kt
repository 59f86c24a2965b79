package app.di

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.database.OldZonaDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.api.StubApiServer

/** The application as it starts, and the object graph it builds, with the API on the stub server. */
@RunWith(RobolectricTestRunner::class)
class AppComponentTest {
    private val server = StubApiServer().start()
    private val app = RuntimeEnvironment.getApplication() as Application
    private lateinit var component: DaggerAppComponent

    @Before
    fun buildGraph() {
        // the graph is static: build it anew against this test's server and files
        System.setProperty("zona.api.url", server.url)
        Application.setComponent(null)
        component = Application.getOrCreateComponent(app) as DaggerAppComponent
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theStartedApplicationResolvesChannelLinksAndSharesTheStreamsProvider() = runBlocking {
        val channels = component.getTvRepository().getTv()
        assertTrue(component.sessionManager.get().resolveStreamLink(channels.first().links).startsWith(server.url + "live/first.m3u8"))
        assertSame(component.streamsProvider.get(), component.getPlayerPresenter().streamsProvider)
    }

    @Test
    fun theOldDatabaseIsImportedOnce() = runBlocking {
        val file = app.getDatabasePath(OldZonaDatabase.DB_NAME).apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE watched_episodes (_id INTEGER PRIMARY KEY, zona_id INTEGER, episode_key TEXT)")
            db.execSQL("INSERT INTO watched_episodes (zona_id, episode_key) VALUES (201, 'S01E01'), (201, 'S01E02')")
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, zona_id INTEGER, added_at INTEGER)")
            db.execSQL("INSERT INTO favorites (zona_id, added_at) VALUES (103, 1), (202, 2), (101, 3)")
            db.version = 3
        }
        component.getMovieRepositoryBundle().runImportIfNeeded()

        val profile = component.getProfileRepository()
        assertEquals(listOf(101L, 103L), profile.getListFavoriteMovies().map { it.id }.sorted())
        assertEquals(listOf(202L), profile.getListFavoriteSeries().map { it.id })
        assertEquals(setOf("S01E01", "S01E02"), component.playerPrefs.get().getStringSet("Тихая гавань", null))
        assertTrue(component.profilePrefs.get().getBoolean("is_imported_v3", false))
    }
}
