package mobi.quasatec.ui

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.search.SearchController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.search.TvSearchResultsController
import mobil.zona.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Search, phone and TV, on the stub's data: "дом" is in two films' names and in one series'. */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest : ScreenTest() {

    private val films = listOf("Звёздный путь домой", "Дом у реки")
    private val series = listOf("Космос рядом")

    private val field get() = view<EditText>(R.id.searchField)

    /** The stub's titles on the screen, in layout order. */
    private fun titles(): List<String> {
        val all = server.titles().map { it["name"].asString }
        return texts().filter { it in all }
    }

    private fun row(list: Int, position: Int): View =
        view<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView

    private val recentQueries get() = (Application.requireComponent() as DaggerAppComponent).searchLastQueryRepository.lastQuery

    private fun search(query: String) {
        field.setText(query)
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun queryShowsOnlyTheMatchingTitlesAsSuggestionsThenResultsAndOpensOne() {
        show(SearchController())
        field.setText("дом")
        assertTrue(waitFor { titles() == films + series })
        click(R.id.searchBtn)
        // Only the results rows carry "year / rating".
        assertTrue(waitFor { "1998 / 8,4" in texts() })
        assertEquals(films + series, titles())

        row(R.id.searchList, 1).performClick()
        idle()
        assertTrue(top is MovieDetailsController && "River House" in texts())
        activity.onBackPressed()
        click(R.id.clear_text)
        assertTrue(waitFor { texts().containsAll(listOf("Вы недавно смотрели", "Дом у реки")) })
    }

    @Test
    fun emptyHistoryShowsTheLastCollection() {
        show(SearchController())
        assertTrue(waitFor { "Семейный вечер" in texts() })
        assertEquals(listOf("Кот и лис", "Смешные люди", "Офис"), titles())
    }

    @Test
    fun searchedQueryLandsInRecentQueriesAndDeletingItRemovesIt() {
        show(SearchController())
        search("дом")
        assertTrue(waitFor { titles().isNotEmpty() })
        click(R.id.clear_text)
        assertEquals("", field.text.toString())
        assertTrue(waitFor { texts().containsAll(listOf("Недавние запросы", "дом")) })
        assertEquals(listOf("дом"), recentQueries)

        row(R.id.stringList, 0).performClick()
        assertTrue(waitFor { titles() == films + series })
        field.setText("")
        assertTrue(waitFor { "дом" in texts() })
        row(R.id.stringList, 0).findViewById<View>(R.id.deleteStringBtn).performClick()
        assertTrue(waitFor { "дом" !in texts() })
        assertEquals(emptyList<String>(), recentQueries)
    }

    @Test
    fun queryMatchingNothingShowsNothingFound() {
        show(SearchController())
        search("zzzz")
        assertTrue(waitFor { texts().containsAll(listOf("Ничего не найдено", "Попробуйте изменить запрос")) })
    }

    @Test
    @Config(qualifiers = "television")
    fun tvTypingSuggestsAndAChosenQueryOpensItsResults() {
        show(TvMainController())
        click(R.id.searchButton)
        field.setText("дом")
        assertTrue(waitFor { titles() == films + series })
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitFor { top is TvSearchResultsController && titles() == films })

        // Back on the search tab, the emptied field lists the query among the recent ones.
        activity.onBackPressed()
        field.setText("")
        assertTrue(waitFor { titles().isEmpty() && "дом" in texts() })
        row(R.id.sideList, 0).performClick()
        assertTrue(waitFor { top is TvSearchResultsController && titles() == films })
    }

    @Test
    @Config(qualifiers = "television")
    fun tvResultsSwitchBetweenFilmsAndSeries() {
        show(TvSearchResultsController("дом"))
        assertTrue(waitFor { titles() == films })
        click(R.id.serialsButton)
        assertTrue(waitFor { titles() == series })
        click(R.id.moviesButton)
        assertTrue(waitFor { titles() == films })
    }

    @Test
    @Config(qualifiers = "television")
    fun tvResultsOfAQueryMatchingNothingShowTheNotFoundLabel() {
        show(TvSearchResultsController("zzzz"))
        assertTrue(waitFor { texts() == listOf("zzzz", "Ничего не найдено") })
    }
}
