package network

import android.content.Context
import app.details.tasks.ProgressInterceptor
import app.net.ZonaHttpClient
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.DownloadZonaApi
import mobi.quasatec.data.OnAttachmentDownloadListener
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.model.request.RelationsRequest
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MoviesRepository
import mobi.quasatec.data.repositories.RecommendationsRepository
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import mobi.quasatec.data.repositories.TvRepository
import mobi.quasatec.data.database.FavoriteDataBase
import androidx.room.Room
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import stubs.api.StubApiServer
import java.io.File
import java.io.IOException

/** The repositories over the ZonaApi that NetworkConfig builds, against the stub API server. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = StubApiServer().start()
    private val api: ZonaApi = run {
        System.setProperty("zona.api.url", server.url)
        val client = NetworkConfig(2)
        val httpClient = client.provideHttpClient(client.provideClientTimeInterceptor(), client.provideLoggingInterceptor())
        NetworkConfig(1).provideZonaApi(httpClient, client.provideConverterFactory(Gson()))
    }
    private val search = SearchLastQueryRepository(
        api, context.getSharedPreferences("q", Context.MODE_PRIVATE), context.getSharedPreferences("v", Context.MODE_PRIVATE)
    )

    @After
    fun stop() = server.stop()

    @Test
    fun cataloguePagesFollowOneAnotherAndFiltersSort() = runBlocking {
        val movies = MoviesRepository(api)
        assertEquals(movies.getMovies(5, 0).drop(3).map { it.id }, movies.getMovies(2, 3).map { it.id })

        val drama = SearchFilter(listOf("1"), emptyList(), 2000, 2025, 7, 10)
        assertEquals(listOf(105L), movies.getMoviesWithFilter(10, 0, "rating", drama.copy(countries = listOf(3))).map { it.id })
        val byDate = movies.getMoviesWithFilter(10, 0, "date", drama)
        assertEquals(byDate.sortedByDescending { it.releaseDateInt }, byDate)
    }

    @Test
    fun searchSuggestionsAndCollections() = runBlocking {
        val hits = search.search("ветер", 1, 1)
        assertEquals(2L to listOf(102L), hits.total to hits.data.map { it.id })
        assertEquals(listOf(201L), search.getSuggests("гавань").map { it.id })
        assertEquals("Семейный вечер", search.getCollection()!!.title)
        assertEquals(listOf(104L, 201L, 101L), RecommendationsRepository(api).getRecommendations().recommendations.map { it.id })
    }

    @Test
    fun detailsOfATitle() = runBlocking {
        val film = api.getMovie("101").data.single()
        val relations = api.getRelations(RelationsRequest(film.id, Gson().toJson(film.rels)))
        assertEquals(listOf(102L) to listOf(105L), relations.relations.map { it.id } to relations.recommendations.map { it.id })

        val episodes = api.getEpisodes(201)
        assertEquals(5, episodes.size)
        assertEquals(listOf(1, 2), api.getVideoSource(201, episodeKey = episodes.last().episode_key).data.map { it.videoSourceTypeId })
        assertEquals(1, api.getVideoSource(201, "1", episodes.first().episode_key).data.size)
        assertEquals(0, api.getVideoSource(106).data.size)
    }

    @Test
    fun metadataChannelsAndUpdate() = runBlocking {
        val appData = AppDataManager(context)
        appData.storeData(api.getAppData())
        assertEquals("popularity", appData.sorting.first().id)
        assertEquals(listOf(1, 4), appData.countries.single { it.id == 50 }.ids!!.map { it.toInt() })

        val channels = TvRepository(api, Room.inMemoryDatabaseBuilder(context, FavoriteDataBase::class.java).build().tvsDao()).getTv()
        assertEquals(listOf("tv1", "tv2", "tv3"), channels.map { it.id })
        assertTrue(channels.first().links.single().u.startsWith(server.url.trimEnd('/')))

        val update = api.getUpdate(106)
        assertEquals(107 to listOf(107), update.versionCode to update.whatsNew.map { it.versionCode })

        val progress = mutableListOf<Int>()
        val download = Retrofit.Builder().baseUrl(server.url)
            .client(OkHttpClient.Builder().addInterceptor(ProgressInterceptor(object : OnAttachmentDownloadListener {
                override fun onAttachmentDownloadUpdate(percent: Int) { progress += percent }
            })).build())
            .build().create(DownloadZonaApi::class.java)
        val bytes = download.downloadUpdate(update.apkUrl).bytes()
        assertEquals(File("stubs/api/zona-update.apk").readBytes().toList(), bytes.toList())
        assertEquals(100, progress.last())
    }

    @Test
    fun anUnreachableServerFailsTheCallsAndEmptiesTheCollection() = runBlocking {
        server.stop()
        assertNull(search.getCollection())
        val failure = runCatching { MoviesRepository(api).getMovies(10, 0) }.exceptionOrNull()
        assertTrue(failure is IOException)
    }

    @Test
    fun zonaHttpClientSendsForms() {
        val client = ZonaHttpClient(context)
        val sent = mutableListOf<String>()
        server.route("echo") { r -> sent += r.body; mapOf("ua" to r.method) }
        val cookies = mutableMapOf<String, List<String>>()
        val posted = client.post(server.url + "echo", mapOf("post_id" to "101", "showfull" to "true"), mapOf("X-Requested-With" to "XMLHttpRequest"), cookies)
        assertEquals(listOf("post_id=101&showfull=true"), sent)
        assertEquals("{\"ua\":\"POST\"}", posted.content)
        assertTrue(cookies.keys.any { it.equals("Content-Type", true) })
    }
}
