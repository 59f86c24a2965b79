package mobi.quasatec.ui

import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.tvcontroller.TvConnectionErrorFragment
import app.tvcontroller.TvWebViewDownloadFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.MainController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.player.PlayerController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerController
import mobil.zona.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowWebView

/**
 * The details screens on the stub's titles, hosted as the app hosts them: the phone one in the main
 * screen's child router (the player goes on the main router), the TV one on the activity's router
 * above the TV main screen.
 */
@RunWith(RobolectricTestRunner::class)
class DetailsScreensTest : ScreenTest() {
    private val component get() = Application.requireComponent()
    private var main: MainController? = null
    private var tvHosted = false

    private fun movie(id: Long): Movie = runBlocking { component.zonaApi().getMovie(id.toString()).data.first() }

    private fun open(movie: Movie): MovieDetailsController {
        val main = main ?: MainController().also { main = it; show(it) }
        return MovieDetailsController(movie).also { main.childRouter.pushController(RouterTransaction.with(it)); idle() }
    }

    private fun openTv(movie: Movie): TvMovieDetailsController {
        if (!tvHosted) show(TvMainController()).also { tvHosted = true }
        return TvMovieDetailsController(movie).also { activity.router.pushController(RouterTransaction.with(it)); idle() }
    }

    private fun shown(controller: Controller) = texts(controller.view!!)

    private fun assertDetails(movie: Movie, shown: List<String>) {
        for (value in listOf(movie.name, movie.description, movie.duration, movie.countries, movie.genres, movie.director, movie.scenario))
            assertTrue(value, value in shown)
        assertTrue(shown.any { it.startsWith(movie.originalName) })
        // Each rating's value stands right above its own label.
        val ratings = listOf(movie.zonaRating, "Zona", movie.imdbRating, "IMDb", movie.ksRating, "КиноПоиск")
        assertTrue(shown.joinToString("|"), shown.windowed(6).contains(ratings))
    }

    private fun children(list: View): List<View> = (list as ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }

    private fun seasonRow(title: String): View =
        children(view(R.id.seasons_list_rv)).first { it.findViewById<TextView>(R.id.title_season_name).text == title }

    /** The episode rows on screen in a season row, by their titles. */
    private fun episodes(season: View): Map<String, View> = children(season.findViewById(R.id.inner_recycler_series))
        .associateBy { it.findViewById<TextView>(R.id.episode_title_tv).text.toString() }

    private fun watched(episode: View) = episode.findViewById<View>(R.id.watchedLayout).visibility == View.VISIBLE

    private fun inRoom(read: suspend () -> Movie?) = waitFor { runBlocking { read() } != null }
    private fun goneFromRoom(read: suspend () -> Movie?) = waitFor { runBlocking { read() } == null }
    private fun checked(id: Int) = view<CheckBox>(id).isChecked

    @Test
    fun filmShowsItsDetailsAndOpensItsRelatedTitlesAndThePlayer() {
        val film = movie(101)
        val details = open(film)
        assertTrue(waitFor { view<RecyclerView>(R.id.recommendList).adapter?.itemCount == 1 })
        assertDetails(film, shown(details))
        assertTrue(shown(details).containsAll(listOf(movie(102).name, movie(105).name, "Актёр")))

        click(R.id.watchMovieBtn)
        val player = top as PlayerController
        assertEquals(film.id, (player.args.getSerializable(PlayerController.MOVIE_KEY) as Movie).id)
        // A film's player has no seasons button, and the press is reported with the film's id.
        assertEquals(View.GONE, view<View>(R.id.seasons_im_btn).visibility)
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { "MOVIE_PLAYER_WATCH_BUTTON_PRESSED: {id=${film.id}}" in it.msg })
        activity.router.popCurrentController()
        idle()

        view<RecyclerView>(R.id.recommendList).getChildAt(0).performClick()
        idle()
        assertTrue(movie(105).name in shown(main!!.childRouter.backstack.last().controller as MovieDetailsController))
    }

    @Test
    fun seriesShowsItsSeasonsWithWatchedEpisodesAndOpensThePlayerOnTheOnePicked() {
        val series = movie(201)
        component.playerPrefs().edit().putStringSet(series.name, setOf("S01E01")).commit()
        open(series)
        assertTrue(waitFor { view<RecyclerView>(R.id.seasons_list_rv).childCount == 2 })
        // The watch button offers the last episode, and its season opens by itself.
        assertEquals("Смотреть 2 сезон, 2 серию", view<TextView>(R.id.watchMovieBtn).text)
        click(R.id.watchMovieBtn)
        assertEquals("S02E02", (top as PlayerController).args.getString(PlayerController.EPISODE_KEY))
        activity.router.popCurrentController()
        idle()
        assertEquals(setOf("1 серия", "2 серия"), episodes(seasonRow("2 сезон")).keys)
        seasonRow("1 сезон").performClick()
        idle()
        val first = episodes(seasonRow("1 сезон"))
        assertEquals(listOf(true, false), listOf("1 серия", "2 серия").map { watched(first.getValue(it)) })

        first.getValue("2 серия").performClick()
        idle()
        assertEquals("S01E02", (top as PlayerController).args.getString(PlayerController.EPISODE_KEY))
    }

    @Test
    fun favouriteAndWatchedLandInRoomAndShowAgainOnReopening() {
        val film = movie(103)
        val repository = component.detailMovieRepository
        open(film)
        click(R.id.checkbox_favorite)
        click(R.id.checkbox_watched)
        assertTrue(inRoom { repository.getFavoriteMovieById(film.id) })
        assertTrue(inRoom { repository.getWatchedMovieById(film.id) })

        main!!.childRouter.popCurrentController()
        open(film)
        assertTrue(waitFor { checked(R.id.checkbox_favorite) && checked(R.id.checkbox_watched) })
        click(R.id.checkbox_favorite)
        assertTrue(goneFromRoom { repository.getFavoriteMovieById(film.id) })
    }

    /** A rating that isn't a number is shown as it comes, and the rest of the screen still loads. */
    @Test
    fun aRatingThatIsNoNumberIsShownAsGiven() {
        val film = movie(101).copy(imdbRating = "")
        val details = open(film)
        assertTrue(waitFor { view<RecyclerView>(R.id.recommendList).adapter?.itemCount == 1 })
        assertTrue(film.name in shown(details))
    }

    /** The phone screen has no connection-error view: a refused load hides the watch button and the related titles. */
    @Test
    fun refusedLoadHidesTheWatchButtonAndTheRelatedTitles() {
        val film = movie(101)
        show(MainController().also { main = it })
        stopServer()
        val details = open(film)
        assertTrue(waitFor { view<View>(R.id.watchMovieBtn).visibility == View.GONE })
        assertFalse(view<View>(R.id.sequelList).isShown || view<View>(R.id.recommendList).isShown)
        assertTrue(film.name in shown(details))
        startServer()
    }

    @Test
    @Config(qualifiers = "television")
    fun tvFilmShowsItsDetailsAndOpensItsRelatedTitlesAndThePlayer() {
        val film = movie(101)
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.google.android.webview" })
        val details = openTv(film)
        assertTrue(waitFor { view<View>(R.id.watchMovieBtn).isShown && view<RecyclerView>(R.id.sequelList).adapter?.itemCount == 1 })
        assertDetails(film, shown(details))
        assertTrue(shown(details).containsAll(listOf(movie(102).name, movie(105).name, "Актёр")))

        click(R.id.watchMovieBtn)
        assertTrue(waitFor { top is TvPlayerController })
        assertEquals(film.id, (top.args.getSerializable("movie_player") as Movie).id)
        activity.router.popCurrentController()
        idle()

        view<RecyclerView>(R.id.sequelList).getChildAt(0).performClick()
        idle()
        assertTrue(movie(102).name in shown(top as TvMovieDetailsController))
    }

    @Test
    @Config(qualifiers = "television")
    fun tvRatingThatIsNoNumberIsShownAsGiven() {
        val film = movie(101).copy(imdbRating = "")
        val details = openTv(film)
        assertTrue(waitFor { view<RecyclerView>(R.id.sequelList).adapter?.itemCount == 1 })
        assertTrue(film.name in shown(details))
    }

    @Test
    @Config(qualifiers = "television")
    fun tvButtonsPromptForAWebViewScrollUpAndReturnToTheCatalog() {
        val details = openTv(movie(104))
        assertTrue(waitFor { view<View>(R.id.watchMovieBtn).isShown })
        // Robolectric has no WebView package: the watch button offers its store page instead of the player.
        click(R.id.watchMovieBtn)
        assertTrue(top is TvWebViewDownloadFragment)
        click(R.id.downloadWebViewButton)
        assertEquals("market://details?id=com.google.android.webview", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(top === details)

        val scroll = view<NestedScrollView>(R.id.scrollView)
        scroll.scrollTo(0, 400)
        click(R.id.buttonUp)
        // Robolectric draws no frames: step the smooth scroll as each frame would.
        repeat(10) { idle(50); scroll.computeScroll() }
        assertEquals(0, scroll.scrollY)

        click(R.id.buttonReturnCatalog)
        assertTrue(top is TvMainController)
        assertEquals(1, activity.router.backstackSize)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvSeriesShowsItsSeasonsWithWatchedEpisodesAndOpensThePlayerOnTheOnePicked() {
        val series = movie(202)
        component.playerPrefs().edit().putStringSet(series.name, setOf("S01E02")).commit()
        openTv(series)
        assertTrue(waitFor { view<RecyclerView>(R.id.seasons_list_rv).childCount == 1 })
        assertEquals("Смотреть 1 серию 1 сезона", view<TextView>(R.id.watchMovieBtn).text)
        seasonRow("1 сезон").performClick()
        idle()
        val episodes = episodes(seasonRow("1 сезон"))
        assertEquals(listOf(false, true), listOf("1 серия", "2 серия").map { watched(episodes.getValue(it)) })

        episodes.getValue("1 серия").performClick()
        assertTrue(waitFor { top is TvPlayerController })
        assertEquals("S01E01", top.args.getString("episode_key"))
    }

    @Test
    @Config(qualifiers = "television")
    fun tvFavouriteAndWatchedLandInRoomAndShowAgainOnReopening() {
        val series = movie(203)
        val repository = component.detailMovieRepository
        openTv(series)
        click(R.id.checkbox_favorite)
        click(R.id.checkbox_watched)
        assertTrue(inRoom { repository.getFavoriteSerialById(series.id) })
        assertTrue(inRoom { repository.getWatchedSerialById(series.id) })

        activity.onBackPressed()
        openTv(series)
        assertTrue(waitFor { checked(R.id.checkbox_favorite) && checked(R.id.checkbox_watched) })
        click(R.id.checkbox_watched)
        assertTrue(goneFromRoom { repository.getWatchedSerialById(series.id) })
    }

    /**
     * TV shows its connection-error screen only when the API host is unknown (no network); a load
     * that the stub refuses keeps the title's details and hides the watch button, with no error screen.
     */
    @Test
    @Config(qualifiers = "television")
    fun tvShowsTheConnectionErrorScreenOnlyWithoutNetwork() {
        val film = movie(103)
        stopServer()
        val details = openTv(film)
        idle(1000)
        assertTrue(top === details && film.name in shown(details))
        assertFalse(view<View>(R.id.watchMovieBtn).isShown)
        activity.onBackPressed()

        System.setProperty("zona.api.url", "http://stub.invalid/")
        Application.setComponent(null)
        Application.getOrCreateComponent(RuntimeEnvironment.getApplication())
        openTv(film)
        assertTrue(waitFor { top is TvConnectionErrorFragment })
        startServer()
    }
}
