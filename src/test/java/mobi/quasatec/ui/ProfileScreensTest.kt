package mobi.quasatec.ui

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.controller.MainController
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController
import mobil.zona.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The profile, its lists and the version switch, phone and TV, on what the app stored in Room. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest : ScreenTest() {

    private val component get() = Application.requireComponent() as DaggerAppComponent

    private fun movie(id: Long) = runBlocking { component.zonaApi().getMovie("$id").data.single() }

    /** Stores the stub's titles as favourites, as the details screen does. */
    private fun storeFavourites(vararg ids: Long) = runBlocking {
        ids.forEach { component.getDetailMovieRepository().insertToFavoriteMovies(movie(it)) }
    }

    private fun storedFavourites() = runBlocking { component.getProfileRepository().getListFavoriteMovies().map { it.id } }

    private fun string(id: Int) = activity.getString(id)

    /** The phone UI's main screen, as MainActivity sets it, with its profile tab selected. */
    private fun openProfile() {
        show(MainController())
        view<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menu_item_profile
        idle()
    }

    private fun back() {
        activity.onBackPressed()
        idle()
    }

    /** A finger tap on the row at [index] of [list], the way the selection tracker sees it. */
    private fun tapRow(list: RecyclerView, index: Int) {
        val row = list.getChildAt(index)
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun title(list: RecyclerView, index: Int, id: Int) = list.getChildAt(index).findViewById<TextView>(id).text.toString()

    private fun versionChoice() =
        activity.getSharedPreferences("application_type", Context.MODE_PRIVATE).getString("application_type", null)

    @Test
    fun storedFavouritesShowInTheirListAndTheOtherListsStayEmpty() {
        storeFavourites(101)
        val name = movie(101).name
        openProfile()

        click(R.id.favorite_movies_btn)
        assertTrue(waitFor { name in texts() })
        assertTrue(string(R.string.favorite_movies) in texts())
        back()
        click(R.id.watched_movies_btn)
        assertTrue(waitFor { string(R.string.watched_list_empty) in texts() })
        assertFalse(name in texts())
        back()
        click(R.id.favorite_series_btn)
        assertTrue(waitFor { string(R.string.empty_favorite_series) in texts() })
        assertFalse(name in texts())
    }

    @Test
    fun deletingTwoOfThreeLeavesOneInRoomAndInTheList() {
        storeFavourites(101, 102, 103)
        openProfile()
        click(R.id.favorite_movies_btn)
        assertTrue(waitFor { movie(103).name in texts() })

        // The delete screen opens on the activity's router, above the main screen.
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.delete_item, 0)
        idle()
        val list = view<RecyclerView>(R.id.listForDelete)
        assertTrue(waitFor { list.childCount == 3 })
        // Select all through the check box, then cancel: nothing stays selected.
        tapRow(list, 0)
        click(R.id.checkbox)
        assertTrue(string(R.string.select_all) in texts())
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.cancel_action_item, 0)
        idle()
        assertFalse(view<View>(R.id.deleteBtn).isEnabled)

        val deleted = listOf(title(list, 0, R.id.titleTextView), title(list, 1, R.id.titleTextView))
        val kept = title(list, 2, R.id.titleTextView)
        tapRow(list, 0)
        tapRow(list, 1)
        click(R.id.deleteBtn)

        assertTrue(waitFor { storedFavourites().size == 1 })
        assertEquals(kept, movie(storedFavourites().single()).name)
        assertTrue(waitFor { kept in texts() && deleted.none { it in texts() } })
        assertEquals(1, activity.router.backstackSize)
    }

    @Test
    fun phoneVersionSwitchStoresTheTvChoiceAndRestarts() {
        openProfile()
        click(R.id.app_type_settings)
        click(R.id.tvRBtn)

        assertEquals("tv_version", versionChoice())
        assertTrue(activity.isFinishing)
        assertEquals(HostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun tvVersionSwitchStoresThePhoneChoiceAndStartsMainActivity() {
        show(TvSwitchVersionController())
        assertFalse(view<View>(R.id.saveAndRestartButton).isEnabled)
        click(R.id.phoneVersionRadioBtn)
        click(R.id.saveAndRestartButton)

        assertEquals("phone_version", versionChoice())
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvFavouritesScreenDeletesASelectedItem() {
        storeFavourites(101, 102)
        show(TvFavoriteItemsController(MoviesState.FAVORITE_MOVIES))
        val grid = view<RecyclerView>(R.id.tv_recycler_view)
        assertTrue(waitFor { grid.childCount == 2 })

        click(R.id.button_edit)
        val deleted = title(grid, 0, R.id.tv_name)
        val kept = title(grid, 1, R.id.tv_name)
        grid.getChildAt(0).findViewById<View>(R.id.delete_checkBox).performClick()
        click(R.id.button_delete)

        assertTrue(waitFor { storedFavourites().size == 1 })
        assertEquals(kept, movie(storedFavourites().single()).name)
        assertTrue(waitFor { kept in texts() && deleted !in texts() })
    }

    @Test
    fun anEmptyListShowsItsEmptyTexts() {
        openProfile()
        click(R.id.favorite_tv_btn)

        assertTrue(waitFor { string(R.string.favorite_list_empty) in texts() })
        assertTrue(string(R.string.empty_favorite_tvs) in texts())
        assertEquals(View.GONE, view<View>(R.id.favorite_list_rv).visibility)
    }
}
