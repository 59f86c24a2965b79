package mobi.quasatec.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import app.ui.actions.ConnectionErrorController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.ui.controller.MainController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobi.quasatec.ui.controller.player.PlayerController
import mobi.quasatec.ui.controller.player.PlayerSeasonsController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.player.TvAdWebViewController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.TvPlayerController
import mobil.zona.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/**
 * The film, episode and channel players, phone and TV, with their settings, quality and seasons
 * screens, against the stub server and its stream sites, whose streams are ten minutes of silence.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerScreensTest : ScreenTest() {
    private val component = Application.requireComponent() as DaggerAppComponent

    private fun title(id: Int): Movie = runBlocking { component.zonaApi().getMovie("$id").data.single() }

    /** The seasons and episodes as the details screen hands them to the player. */
    private fun seasons(serial: Movie) = runBlocking { component.zonaApi().getEpisodes(serial.id) }
        .groupBy { it.season }.map { (n, episodes) -> Season(n, "$n сезон", episodes.toMutableList()) }

    private val SimpleExoPlayer?.uri get() = this?.currentMediaItem?.playbackProperties?.uri?.toString()

    /** A stream that the stub's sites serve for this title and episode. */
    private fun stubStream(id: Int, episode: String) = Regex("${server.url}streams/(filmix|hdrezka)/$id/\\d/$episode/\\w+\\.m3u8")

    private fun seen(serial: Movie) = component.playerPrefs.get().getStringSet(serial.name, emptySet())!!

    /** Taps the list row that shows [text]. */
    private fun tapRow(text: String) {
        fun find(v: View): View? = when {
            !v.isShown -> null
            v is TextView && v.text.toString() == text -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        var row = find(activity.window.decorView)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        idle()
    }

    /** Taps the quality list's row at [position]. */
    private fun tapQuality(position: Int) {
        view<RecyclerView>(R.id.list_settings).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    @Config(qualifiers = "land")
    fun phonePlayerPlaysTheEpisodesStreamWithItsTitlesAndStoresItWatched() {
        val serial = title(202)
        val seasons = seasons(serial)
        val screen = PlayerController(serial, "S01E02", seasons, seasons.flatMap { it.episodes })
        show(screen)
        assertTrue(waitFor { screen.player.uri != null })
        assertTrue(screen.player.uri!!.matches(stubStream(202, "s1e2")))
        // The item carries the ad tag; the ads stand-in plays no ad.
        assertNotNull(screen.player!!.currentMediaItem!!.playbackProperties!!.adsConfiguration)
        assertFalse(screen.player!!.isPlayingAd)
        assertTrue(texts().containsAll(listOf("Офис", "Сезон 1, серия 2")))
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { "MOVIE_PLAYER_TRY_OPEN_STREAM" in it.msg && screen.player.uri!! in it.msg })

        assertTrue(waitFor { screen.isAttached })
        click(R.id.exo_pause)
        val start = screen.player!!.currentPosition
        click(R.id.exo_ffwd)
        assertEquals(start + 10_000L, screen.player!!.currentPosition)
        click(R.id.exo_rew)
        assertEquals(start, screen.player!!.currentPosition)
        click(R.id.exo_fullscreen)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, screen.playerView.resizeMode)

        assertTrue("S01E02" in seen(serial))
        assertTrue(waitFor { runBlocking { component.watchSeriesDao.get().getWatchedSerialById(202) } != null })
    }

    @Test
    @Config(qualifiers = "land")
    fun phonePlayerReopensAFilmAndAnEpisodeWhereTheUserLeftThem() {
        val film = title(101)
        val serial = title(202)
        val seasons = seasons(serial)
        fun watch(movie: Movie, key: String?) = PlayerController(movie, key, seasons.takeIf { key != null }, seasons.flatMap { it.episodes })
            .also { activity.router.pushController(RouterTransaction.with(it)); assertTrue(waitFor { it.isAttached }) }
        show(MovieDetailsController(film))
        watch(film, null)
        repeat(2) { click(R.id.exo_ffwd) }
        activity.onBackPressed()
        watch(serial, "S01E02")
        click(R.id.exo_ffwd)
        activity.onBackPressed()

        assertTrue(watch(film, null).player!!.currentPosition in 20_000L until 30_000L)
        activity.onBackPressed()
        assertTrue(watch(serial, "S01E02").player!!.currentPosition in 10_000L until 20_000L)
    }

    @Test
    @Config(qualifiers = "land")
    fun phoneSettingsSheetListsTheStreamsAndAnotherQualityPlaysItsOwnUri() {
        val screen = PlayerController(title(101), null, null, null)
        show(screen)
        assertTrue(waitFor { screen.player.uri != null })
        click(R.id.exo_settings)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.bottomSheet.state)
        assertTrue(screen.currentStream!!.run { "$translation - $quality" } in texts())

        click(R.id.quality_btn)
        assertEquals(screen.allStreams.size, view<RecyclerView>(R.id.list_settings).adapter!!.itemCount)
        val other = screen.allStreams.indexOfFirst { it != screen.currentStream && !it.unavailableQuality }
        tapQuality(other)
        assertEquals(screen.allStreams[other].url, screen.player.uri)
    }

    @Test
    @Config(qualifiers = "land")
    fun phoneSeasonsPickerPlaysThePickedEpisodeAndMarksTheOneBeforeWatched() {
        val serial = title(201)
        val seasons = seasons(serial)
        val screen = PlayerController(serial, "S01E01", seasons, seasons.flatMap { it.episodes })
        show(screen)
        assertTrue(waitFor { screen.player.uri?.matches(stubStream(201, "s1e1")) == true && screen.isAttached })
        click(R.id.exo_ffwd)
        click(R.id.seasons_im_btn)
        assertTrue(top is PlayerSeasonsController)
        tapRow("2 серия")
        assertTrue(waitFor { screen.player.uri?.matches(stubStream(201, "s1e2")) == true })

        click(R.id.seasons_im_btn)
        assertEquals(
            listOf("Тихая гавань", "1 сезон", "Серии", "Просмотрено", "1 серия", "95", "Просмотрено", "2 серия", "95", "3 серия", "95", "2 сезон", "Серии"),
            texts()
        )

        // The episode left for another keeps its place.
        activity.onBackPressed()
        val again = PlayerController(serial, "S01E01", seasons, seasons.flatMap { it.episodes })
        activity.router.replaceTopController(RouterTransaction.with(again))
        assertTrue(waitFor { again.isAttached })
        assertTrue(again.player!!.currentPosition in 10_000L until 20_000L)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvPlayerPlaysTheEpisodeAnotherQualityAndTheEpisodePickedInItsSeasons() {
        val serial = title(202)
        val seasons = seasons(serial)
        val screen = TvPlayerController(serial, "S01E02", seasons, seasons.flatMap { it.episodes })
        show(screen)
        assertTrue(waitFor { screen.exoPlayer.uri != null })
        assertTrue(screen.exoPlayer.uri!!.matches(stubStream(202, "s1e2")))
        assertTrue(texts().containsAll(listOf("Офис", "1 сезон 2 серия")))

        // Both buttons show once playback starts or fails; they are wired from the start.
        view<View>(R.id.qualityButton).performClick()
        idle()
        val other = screen.streams!!.indexOfFirst { it != screen.currentStream && !it.unavailableQuality }
        tapQuality(other)
        assertEquals(screen.streams!![other].url, screen.exoPlayer.uri)

        view<View>(R.id.episodeListButton).performClick()
        idle()
        tapRow("1 сезон")
        tapRow("1 серия")
        assertTrue(waitFor { screen.exoPlayer.uri?.matches(stubStream(202, "s1e1")) == true })
        assertTrue(seen(serial).containsAll(listOf("S01E02", "S01E01")))
    }

    /** Opens the channel [name] from the channels list, as a user does: its stream plays, the player stays and reports it. */
    private fun <T : Controller> playFromList(name: String, id: String): T {
        assertTrue(waitFor { name in texts() })
        tapRow(name)
        @Suppress("UNCHECKED_CAST") val screen = top as T
        val player = { if (screen is PlayerChannelController) screen.exoPlayer else (screen as TvPlayerChannelController).player }
        assertTrue(waitFor { player()?.playbackState == Player.STATE_READY })
        idle(1500)
        assertTrue(top === screen)
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { "TV_PLAYER_RESULT_SUCCESS" in it.msg && "id=$id" in it.msg })
        return screen
    }

    @Test
    @Config(qualifiers = "land")
    fun phoneChannelPlaysItsResolvedLink() {
        show(MainController())
        view<TabLayout>(R.id.tvTabLayout).getTabAt(2)!!.select()
        val screen = playFromList<PlayerChannelController>("Первый тестовый", "tv1")
        // The channel page's script prints the link with its token; the resolver adds the referer.
        assertEquals("${server.url}live/first.m3u8?token=${(5 * 7919).toString(16)}&referer=${server.url}", screen.exoPlayer.uri)
        assertTrue("Первый тестовый" in texts())

        // Back from the connection-error screen, the player's new view shows the same player.
        activity.router.pushController(RouterTransaction.with(ConnectionErrorController(76846)))
        idle()
        activity.router.popCurrentController()
        idle()
        assertTrue(screen.exoPlayer != null && view<PlayerView>(R.id.view_player).player === screen.exoPlayer)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvChannelPlaysItsResolvedLinkAndItsFavouriteGoesToRoomAndBack() {
        show(TvMainController())
        click(R.id.channelsButton)
        val screen = playFromList<TvPlayerChannelController>("Кино ТВ", "tv2")
        assertEquals("${server.url}live/kino.m3u8?token=${(4 * 7919).toString(16)}&referer=${server.url}", screen.player.uri)

        click(R.id.buttonChannelToFavorite)
        assertTrue(waitFor { "В избранном" in texts() })
        assertEquals(listOf("tv2"), runBlocking { component.tvRepository.getSavedTv() }.map { it.id })
        click(R.id.buttonChannelToFavorite)
        assertTrue(waitFor { "В избранное" in texts() })
        assertEquals(emptyList<Any>(), runBlocking { component.tvRepository.getSavedTv() })
    }

    @Test
    @Config(qualifiers = "television")
    fun tvAdPageLoadsItsUrl() {
        show(TvAdWebViewController("${server.url}images/ad.png"))
        assertEquals("${server.url}images/ad.png", shadowOf(view<WebView>(R.id.adWebView)).lastLoadedUrl)
    }

    @Test
    @Config(qualifiers = "land")
    fun aTitleWhoseSourcesGiveNoStreamShowsTheNoStreamsMessage() {
        show(PlayerController(title(106), null, null, null))
        // The lookup's watchdog gives up 30 s after the sources were asked.
        val end = System.currentTimeMillis() + 40_000
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) idle(500)
        assertEquals("Не найдено ни одного видеопотока", ShadowToast.getTextOfLatestToast())
    }
}
