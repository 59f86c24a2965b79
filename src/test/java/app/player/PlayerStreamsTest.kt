package app.player

import android.os.Looper
import app.di.DaggerAppComponent
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.mvp.presenter.player.PlayerPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.StubApiServer

/** The player's stream lookup over the video sources, as its presenter runs it, against the stubs. */
@RunWith(RobolectricTestRunner::class)
class PlayerStreamsTest {
    private val server = StubApiServer().start()
    private val component: DaggerAppComponent = run {
        System.setProperty("zona.api.url", server.url)
        System.setProperty("zona.filmix.hosts", server.url.trimEnd('/'))
        System.setProperty("zona.hdrezka.hosts", server.url.trimEnd('/'))
        Application.setComponent(null)
        Application.getOrCreateComponent(RuntimeEnvironment.getApplication()) as DaggerAppComponent
    }
    private val view = object : PlayerPresenter.PlayerView {
        val streams = mutableListOf<StreamInfo>()
        val errors = mutableListOf<String>()
        var episodeKey: String? = "none"
        override fun showLoading(show: Boolean) = Unit
        override fun showStreams(streams: List<StreamInfo>) { this.streams.apply { clear(); addAll(streams) } }
        override fun setScaleButton(scaleMode: Int, iconRes: Int, textRedId: Int) = Unit
        override fun onError(message: String) { errors += message }
        override fun showPosition(position: Long) = Unit
        override fun showStreamInfo(show: Boolean, episodeKey: String?, quality: String?, translation: String?) { this.episodeKey = episodeKey }
        override fun playWithoutAds() = Unit
        override fun closePlayer() = Unit
    }

    @After
    fun stop() = server.stop()

    private fun waitFor(seconds: Int, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun anEpisodesStreamsReachThePlayerAndATitleWithoutSourcesEndsInItsError() {
        val presenter = component.getPlayerPresenter().apply { attachView(view) }
        val serial = runBlocking { component.zonaApi().getMovie("202").data.single() }
        presenter.openStream(serial, stream = null, selectedEpisodeKey = "S01E02")
        waitFor(20) { view.episodeKey != "none" }
        assertEquals("S01E02", view.episodeKey)
        assertTrue(view.streams.isNotEmpty() && view.streams.all { "/s1e2/" in it.url })

        val nothing = runBlocking { component.zonaApi().getMovie("106").data.single() }
        presenter.openStream(nothing, stream = null)
        waitFor(40) { view.errors.isNotEmpty() }
        assertEquals(listOf("Не найдено ни одного видеопотока"), view.errors)
    }
}
