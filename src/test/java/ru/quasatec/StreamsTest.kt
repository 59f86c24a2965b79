package ru.quasatec

import app.jaltevel.TvChannelsHelper
import app.jaltevel.ZonaUrlDownloader
import app.net.ZonaHttpClient
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.provider.api.models.TvLink
import network.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.quasatec.api.stream.StreamsProvider
import ru.quasatec.api.stream.VideoSourceStreams
import ru.quasatec.tv.api.TVLinkExtractor
import stubs.api.StubApiServer

/** Streams of films and episodes from each site the sources name, and TV links, against the stubs. */
@RunWith(RobolectricTestRunner::class)
class StreamsTest {
    private val server = StubApiServer().start()
    private val base = server.url.trimEnd('/')
    private val api: ZonaApi = run {
        System.setProperty("zona.api.url", server.url)
        System.setProperty("zona.filmix.hosts", base)
        System.setProperty("zona.hdrezka.hosts", base)
        val config = NetworkConfig(1)
        config.provideZonaApi(config.provideHttpClient(config.provideClientTimeInterceptor(), config.provideLoggingInterceptor()), config.provideConverterFactory(Gson()))
    }
    private val provider = StreamsProvider(ZonaHttpClient(RuntimeEnvironment.getApplication()))

    @After
    fun stop() = server.stop()

    private fun streams(id: Long, episodeKey: String? = null): List<VideoSourceStreams> = runBlocking {
        val found = mutableListOf<VideoSourceStreams>()
        provider.getStreams(api.getVideoSource(id, episodeKey = episodeKey).data) { found += it }
        found
    }

    private fun VideoSourceStreams.labels() = streams.map { "${it.translation}|${it.quality}|${it.isTrailer}" }

    @Test
    fun aFilmsStreamsComeFromEachSiteWithTheirQualitiesAndTranslations() {
        val (filmix, rezka) = streams(101)
        assertEquals(
            listOf("Дубляж|480p|false", "Дубляж|720p|false", "Многоголосый|480p|false", "Многоголосый|720p|false", "Трейлер|480p|true"),
            filmix.labels()
        )
        assertEquals("$base/streams/filmix/101/1/film/720p.m3u8", filmix.streams[3].url)
        assertEquals(listOf("240p", "360p", "480p", "720p", "1080p"), rezka.streams.filter { it.translation == "Дубляж (Русский)" }.map { it.quality })
        assertEquals(10, rezka.streams.size)
        assertTrue(rezka.streams.all { it.url.startsWith("http://") && it.url.endsWith(".m3u8") && !it.isTrailer })

        // one translation: the streams stand in the page itself
        val single = streams(103).single()
        assertEquals(listOf(null), single.streams.map { it.translation }.distinct())
        assertEquals(5, single.streams.size)

        // a source that the server gives as a stream
        val server = streams(107).last()
        assertTrue(server.isLoadedFromServer)
        assertEquals("$base/streams/server/107/720.m3u8", server.streams.single().url)
    }

    @Test
    fun anEpisodesStreamsComeFromEachSite() {
        val (filmix, rezka) = streams(201, "S02E01")
        // Filmix answers with every translation that has the episode
        assertEquals(
            listOf("Дубляж|480p|false", "Дубляж|720p|false", "Многоголосый|480p|false", "Многоголосый|720p|false"),
            filmix.labels()
        )
        assertTrue(filmix.streams.all { it.url.contains("/s2e1/") })
        assertEquals(10, rezka.streams.size)
        assertEquals(listOf("Дубляж (Русский)", "Многоголосый (Русский)"), rezka.streams.map { it.translation }.distinct())
        assertTrue(rezka.streams.all { it.url.contains("/s2e1/") } && !rezka.isLoadedFromServer)

        // one translation on the series page
        val rezkaSingle = streams(202, "S01E02").single { it.videoSource.videoSourceTypeId == StreamsProvider.TYPE_HDREZKA }
        assertEquals(5, rezkaSingle.streams.size)
    }

    @Test
    fun aChannelsLinkResolvesThroughItsPageScriptAndBadDomainsAreDropped() = runBlocking {
        val helper = TvChannelsHelper(TVLinkExtractor(ZonaUrlDownloader()))
        val channels = api.getTv()
        val link = helper.resolveStreamLink(channels.first().links)
        assertEquals("$base/live/first.m3u8?token=${Integer.toHexString(5 * 7919)}&referer=$base/", link)

        val gone = StubApiServer().start().also { it.stop() }.url
        val unreachable = channels[1].copy(links = listOf(TvLink(1, "ru", gone + "tv/kino")))
        assertEquals(listOf("tv1", "tv3"), helper.removeChannelsWithBadDomains(listOf(channels[0], unreachable, channels[2])).map { it.id })
    }
}
