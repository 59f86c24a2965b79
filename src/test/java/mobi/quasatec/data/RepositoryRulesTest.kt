package mobi.quasatec.data

import android.content.Context
import mobi.quasatec.data.model.AppData
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Filters
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import mobi.quasatec.data.repositories.SearchLastQueryRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    private val context = RuntimeEnvironment.getApplication()
    private fun prefs(name: String) = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    private val search = SearchLastQueryRepository(
        Retrofit.Builder().baseUrl("http://localhost/").build().create(ZonaApi::class.java),
        prefs("last_queries"), prefs("last_views")
    )

    @Test
    fun recentQueriesKeepTheNewestFiveAndMoveARepeatToTheFront() {
        listOf("a", "b", "c", "d", "e", "f").forEach(search::saveIntoLastQuery)
        assertEquals(listOf("f", "e", "d", "c", "b"), search.lastQuery)

        search.saveIntoLastQuery("c")
        assertEquals(listOf("c", "f", "e", "d", "b"), search.lastQuery)

        search.deleteString("e")
        assertEquals(listOf("c", "f", "d", "b"), search.lastQuery)
    }

    @Test
    fun lastViewsKeepTheNewestEightOncePerTitle() {
        (1L..9L).forEach { search.saveIntoLastViews(movie(it)) }
        search.saveIntoLastViews(movie(5))
        assertEquals(listOf(5L, 9L, 8L, 7L, 6L, 4L, 3L, 2L), search.lastViews.map { it.id })
    }

    @Test
    fun filtersAreKeptPerModeAndCountryGroupsExpand() {
        val appData = AppDataManager(context)
        appData.storeData(
            AppData(
                listOf(SortingItem("popularity", "Популярные")),
                Filters(listOf(Genre("1", "Драма")), emptyList(), listOf(Country(2, 50, listOf(51, 52), "СНГ")))
            )
        )
        val flag = prefs("flag")
        val filters = FiltersRepository(prefs("movies_filter"), prefs("series_filter"), flag, appData)

        filters.saveYears(2010, 1990)
        filters.saveCountries(listOf(50, 51, 7))
        filters.saveGenres(setOf("1"))
        // 51 is stored only through its group 50, which expands again on reading; the years come back in order
        val filter = filters.filter
        assertEquals(SearchFilter(listOf("1"), listOf(7, 50, 51, 52), 1990, 2010, 0, 10), filter.copy(countries = filter.countries.sorted()))

        flag.edit().putBoolean(FiltersRepository.FLAG_IS_MOVIE, false).commit()
        assertEquals(SearchFilter(emptyList(), emptyList(), 1900, 2022, 0, 10), filters.filter)
        filters.clearAllFilters()
        flag.edit().putBoolean(FiltersRepository.FLAG_IS_MOVIE, true).commit()
        assertEquals(listOf("1"), filters.idsGenres)
    }

    @Test
    fun appDataSurvivesARestartThroughItsPreferences() {
        AppDataManager(context).storeData(
            AppData(listOf(SortingItem("rating", "По рейтингу")), Filters(listOf(Genre("3", "Комедия")), emptyList(), emptyList()))
        )
        val restarted = AppDataManager(context)
        assertEquals(listOf(Genre("3", "Комедия")), restarted.genre)
        assertEquals("rating", restarted.sorting.single().id)
    }
}
