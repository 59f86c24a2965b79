package mobi.quasatec.ui

import android.widget.CheckBox
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import com.bluelinelabs.conductor.Controller
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.MainController
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobil.zona.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The catalog grids and channel lists against the stub server: the phone lists inside the catalog's
 * tabs in the main screen, the TV grids inside the TV main screen, as the app hosts them.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogScreensTest : ScreenTest() {
    private val component get() = Application.requireComponent() as DaggerAppComponent

    /** The top screen of the main screen's own router, where the catalog's children push. */
    private val mainTop: Controller get() = (activity.router.backstack.first().controller as MainController).childRouter.backstack.last().controller

    /** The stub's titles of one kind, in its default (popularity) order. */
    private fun stubNames(serial: Boolean, genre: String? = null) = server.titles()
        .filter { it["serial"].asBoolean == serial && (genre == null || it["genreIds"].asJsonArray.any { g -> g.asString == genre }) }
        .sortedByDescending { it["popularity"].asInt }.map { it["name"].asString }

    @Suppress("UNCHECKED_CAST")
    private fun shownNames(id: Int = R.id.recycler_view) =
        (view<RecyclerView>(id).adapter as PagingDataAdapter<Movie, *>?)?.snapshot()?.items?.map { it.name }

    private fun selectTab(position: Int) {
        view<TabLayout>(R.id.tvTabLayout).getTabAt(position)!!.select()
        idle()
    }

    private fun row(list: Int, position: Int) = view<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    private fun channelBox(position: Int): CheckBox = row(R.id.tv_list, position).findViewById(R.id.checkboxTv)

    private fun savedChannels() = runBlocking { component.tvRepository.getSavedTv() }.map { it.id }

    @Test
    fun filmsGridShowsTheFirstPageLoadsTheSecondOnScrollAndOpensATitle() {
        show(MainController())
        val films = stubNames(serial = false)
        // The first load asks for three pages of ten.
        assertTrue(waitFor { shownNames() == films.take(30) })
        view<RecyclerView>(R.id.recycler_view).scrollToPosition(29)
        assertTrue(waitFor { shownNames() == films })

        view<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        idle()
        row(R.id.recycler_view, 0).performClick()
        idle()
        assertEquals(films[0], ((mainTop as MovieDetailsController).args.getSerializable("movie") as Movie).name)
    }

    @Test
    fun seriesGridShowsSeriesOnly() {
        show(MainController())
        selectTab(1)
        assertTrue(waitFor { shownNames() == stubNames(serial = true) })
    }

    @Test
    fun filterActionOpensTheTabsFiltersAndBackReturnsToTheFilmsTab() {
        storeMetadata()
        show(MainController())
        selectTab(1)
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionFilter, 0)
        idle()
        assertTrue(mainTop is FiltersController)

        activity.onBackPressed()
        idle()
        activity.onBackPressed()
        assertTrue(waitFor { shownNames() == stubNames(serial = false).take(30) })
        assertEquals(0, view<TabLayout>(R.id.tvTabLayout).selectedTabPosition)
    }

    @Test
    fun theSeriesTabReachedAgainOpensTheSeriesFilters() {
        storeMetadata()
        show(MainController())
        listOf(1, 2, 1).forEach { selectTab(it) }
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionFilter, 0)
        idle()
        assertEquals(R.id.tabSerial, (mainTop as FiltersController).args.getInt("state_id_key"))
    }

    @Test
    fun channelFavouriteLandsInRoomShowsOnReopeningAndATapOpensTheChannel() {
        show(MainController())
        selectTab(2)
        val channels = server.channels().filter { !it["adult"].asBoolean }.map { it["name"].asString }
        assertTrue(waitFor { view<RecyclerView>(R.id.tv_list).adapter?.itemCount == channels.size })
        channelBox(0).performClick()
        assertTrue(waitFor { savedChannels() == listOf("tv1") })

        selectTab(0)
        selectTab(2)
        assertTrue(waitFor { view<RecyclerView>(R.id.tv_list).adapter?.itemCount == channels.size })
        // Binding sets the boxes again: the saved channel stays saved and the other stays out.
        assertEquals(listOf(true, false), listOf(channelBox(0).isChecked, channelBox(1).isChecked))
        assertEquals(listOf("tv1"), savedChannels())

        row(R.id.tv_list, 1).performClick()
        idle()
        val player = activity.router.backstack.last().controller as PlayerChannelController
        assertEquals(channels[1], (player.args.getSerializable("KEY_CHANNEL_BUNDLE") as Channel).name)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvFilmsGridWithASavedFilterShowsOnlyMatchingTitlesAndTheSummaryUntilReset() {
        storeMetadata()
        component.getFiltersRepository().saveGenres(setOf("1"))
        show(TvMainController())
        assertTrue(waitFor { shownNames(R.id.tv_recycler_view) == stubNames(serial = false, genre = "1") })
        val genre = component.appDataManager().genre.first { it.id == "1" }.name
        val summary = "$genre, 1900-2022, ${activity.getString(R.string.rating_start)} 0"
        assertTrue(summary in texts())

        click(R.id.button_reset_filters)
        assertTrue(waitFor { shownNames(R.id.tv_recycler_view) == stubNames(serial = false) })
        assertTrue(summary !in texts())
    }

    @Test
    @Config(qualifiers = "television")
    fun tvDeepLinkOpensItsMovie() {
        storeMetadata()
        val movie = server.titles().first { it["id"].asLong == 105L }
        TvActivity.deepLinkMovieId = movie["link"].asString
        try {
            show(TvMainController())
            assertTrue(waitFor { activity.router.backstack.last().controller is TvMovieDetailsController })
            val details = activity.router.backstack.last().controller
            assertEquals(movie["name"].asString, (details.args.getSerializable("movie") as Movie).name)
        } finally {
            TvActivity.deepLinkMovieId = null
        }
    }

    @Test
    fun gridShowsTheRetryWithTheStubStoppedAndLoadsTheTitlesAfterRetry() {
        stopServer()
        show(MainController())
        val retry = activity.getString(R.string.connection_error_retry)
        assertTrue(waitFor { retry in texts() })

        startServer()
        click(R.id.try_to_connect_text_view)
        assertTrue(waitFor { shownNames() == stubNames(serial = false).take(30) })
        assertTrue(retry !in texts())
    }

    @Test
    fun channelsShowTheRetryWithTheStubStoppedAndListBothChannelsAfterRetry() {
        show(MainController())
        stopServer()
        selectTab(2)
        val retry = activity.getString(R.string.connection_error_retry)
        assertTrue(waitFor { retry in texts() })

        startServer()
        click(R.id.try_to_connect_text_view)
        val channels = server.channels().filter { !it["adult"].asBoolean }.map { it["name"].asString }
        assertTrue(waitFor { texts(view(R.id.tv_list)) == channels })
        assertTrue(retry !in texts())
    }
}
