package mobi.quasatec.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.gson.JsonParser
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController
import mobi.quasatec.ui.tv_controller.TvMovieDetailsController
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorController
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorDetailController
import mobil.zona.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The phone screens on an 800dp-tall phone, where the recommended row and both collections are in sight. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class RecommendationsScreensTest : ScreenTest() {

    /** The TV tab as TvMainController hosts it: CyreTorController on a child router, pushing on its parent's. */
    class TvTab : Controller() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View =
            ChangeHandlerFrameLayout(container.context).apply {
                id = R.id.tabControllerContent
                getChildRouter(this, "tagCatalogRouter").setRoot(RouterTransaction.with(CyreTorController()))
            }
    }

    private val data by lazy { JsonParser.parseString(File("stubs/api/data.json").readText()).asJsonObject }
    private val names by lazy { data["movies"].asJsonArray.associate { it.asJsonObject["id"].asLong to it.asJsonObject["name"].asString } }

    /** The stub's collections: title to the names of its titles, in order. */
    private val collections: Map<String, List<String>> by lazy {
        data["collections"].asJsonArray.map { it.asJsonObject }
            .associate { c -> c["title"].asString to c["movieIds"].asJsonArray.map { names.getValue(it.asLong) } }
    }

    /** The names of the stub's recommended titles, in order. */
    private val recommended: List<String> by lazy { data["recommendations"].asJsonArray.map { names.getValue(it.asLong) } }

    private fun showsCollections() = texts().containsAll(collections.keys)

    /** The row of the list [listId] whose title is [title]. */
    private fun row(listId: Int, title: String): View = view<RecyclerView>(listId).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }.first { title in texts(it) }
    }

    /** The text of the view [nameId] in each item of the list [listId]: the titles' names. */
    private fun itemNames(listId: Int, nameId: Int) = view<RecyclerView>(listId).let { list ->
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(nameId).text.toString() }
    }

    private fun clickFirstItem(list: RecyclerView) {
        list.getChildAt(0).performClick()
        idle()
    }

    /** The name of the movie that the top screen (a details screen) was opened with. */
    private fun openedMovie() = (top.args.getSerializable("movie") as Movie).name

    @Test
    fun phoneShowsTheCollectionsAndARowTitleOpensItsDetails() {
        show(RecommendationsController())
        assertTrue(waitFor { showsCollections() })
        val (title, names) = collections.entries.first()

        clickFirstItem(row(R.id.verticalRv, title).findViewById(R.id.horizontalRowRv))
        assertTrue(top is MovieDetailsController)
        assertEquals(names.first(), openedMovie())
    }

    @Test
    fun phoneShowsTheRecommendedTitlesAboveTheCollectionsAndATapOpensItsDetails() {
        show(RecommendationsController())
        assertTrue(waitFor { showsCollections() })
        assertEquals(recommended, itemNames(R.id.horizontalRv, R.id.tv_name))
        assertTrue(texts().indexOf(recommended.last()) < texts().indexOf(collections.keys.first()))

        clickFirstItem(view(R.id.horizontalRv))
        assertTrue(top is MovieDetailsController)
        assertEquals(recommended.first(), openedMovie())
    }

    @Test
    fun phoneCollectionDetailShowsExactlyItsTitles() {
        show(RecommendationsController())
        assertTrue(waitFor { showsCollections() })
        val (title, names) = collections.entries.last()

        row(R.id.verticalRv, title).findViewById<View>(R.id.nextToIv).performClick()
        idle()
        assertTrue(top is RecommendationsDetailController)
        assertEquals(names, itemNames(R.id.recommendationList, R.id.titleTextView))

        // The filters item calls the view's showPlayer, which is empty: the screen stays.
        assertTrue(view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.filters_item, 0))
        assertTrue(top is RecommendationsDetailController)

        clickFirstItem(view(R.id.recommendationList))
        assertTrue(top is MovieDetailsController)
        assertEquals(names.first(), openedMovie())
    }

    @Test
    fun phoneShowsTheConnectionErrorAndRetryLoadsOnceTheStubIsBack() {
        stopServer()
        show(RecommendationsController())
        assertTrue(waitFor { activity.findViewById<View>(R.id.try_to_connect_text_view)?.isShown == true })
        assertTrue(collections.keys.none { it in texts() })

        startServer()
        click(R.id.try_to_connect_text_view)
        assertTrue(waitFor { showsCollections() })
    }

    @Test
    @Config(qualifiers = "television")
    fun tvRowsShowTheCollectionsAndARowTitleOpensItsDetails() {
        show(TvTab())
        assertTrue(waitFor { showsCollections() })
        val (title, names) = collections.entries.first()

        clickFirstItem(row(R.id.verticalRv, title).findViewById(R.id.horizontalRowRv))
        assertTrue(top is TvMovieDetailsController)
        assertEquals(names.first(), openedMovie())
    }

    @Test
    @Config(qualifiers = "television")
    fun tvCollectionGridShowsExactlyItsTitles() {
        show(TvTab())
        assertTrue(waitFor { showsCollections() })
        val (title, names) = collections.entries.last()

        row(R.id.verticalRv, title).findViewById<View>(R.id.button_show_all).performClick()
        idle()
        assertTrue(top is CyreTorDetailController)
        assertEquals(names, itemNames(R.id.recommendationList, R.id.tv_name))

        // The filters button's listener is empty: the grid stays.
        click(R.id.button_filters)
        assertTrue(top is CyreTorDetailController)

        clickFirstItem(view(R.id.recommendationList))
        assertTrue(top is TvMovieDetailsController)
        assertEquals(names.first(), openedMovie())
    }
}
