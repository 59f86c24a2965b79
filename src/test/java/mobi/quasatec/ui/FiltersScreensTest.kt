package mobi.quasatec.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.slider.RangeSlider
import com.shawnlin.numberpicker.NumberPicker
import android.view.ViewGroup
import app.di.DaggerAppComponent
import com.google.android.material.tabs.TabLayout
import mobi.quasatec.Application
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.ui.controller.MainController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import mobi.quasatec.ui.tv_controller.filters.TvYearsFilterController
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobil.zona.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FiltersScreensTest : ScreenTest() {

    private val main get() = top as MainController
    private val inMain: Controller get() = main.childRouter.backstack.last().controller

    /** A user's tap: down and up on the row of [list] that shows [text]. */
    private fun tapRow(list: RecyclerView, text: String) {
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.filterTextView).text == text }
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /** Clicks the check box or radio button of [list] whose text is [text]. */
    private fun clickText(list: RecyclerView, text: String) {
        (0 until list.childCount).map { (list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView }
            .first { it.text == text }.performClick()
        idle()
    }

    /** Drags the slider's thumb from the value [from] to [to] and lifts the finger. */
    private fun drag(slider: RangeSlider, from: Float, to: Float) {
        fun x(value: Float) = slider.trackSidePadding + slider.trackWidth * (value - slider.valueFrom) / (slider.valueTo - slider.valueFrom)
        val y = slider.height / 2f
        val time = SystemClock.uptimeMillis()
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x(from), y, 0))
        for (step in 1..10) slider.dispatchTouchEvent(
            MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x(from + (to - from) * step / 10), y, 0)
        )
        slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x(to), y, 0))
        idle()
    }

    private fun titles(list: RecyclerView, titleId: Int = R.id.titleTextView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(titleId).text.toString()
    }

    /** Opens the filters from the catalog's toolbar, as a user does. */
    private fun openFilters() {
        storeMetadata()
        show(MainController())
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.actionFilter, 0)
        idle()
        assertTrue(inMain is FiltersController)
    }

    @Test
    fun chosenGenresCountryYearsAndRatingShowOnlyMatchingTitles() {
        openFilters()
        click(R.id.genreBtn)
        tapRow(view(R.id.filterList), "Комедия")
        tapRow(view(R.id.filterList), "Фантастика")
        click(R.id.applyButton)
        click(R.id.countriesBtn)
        tapRow(view(R.id.filterCountryList), "США")
        click(R.id.applyButton)
        click(R.id.yearsBtn)
        view<NumberPicker>(R.id.pickerFrom).value = 2010
        view<NumberPicker>(R.id.pickerTo).value = 2021
        click(R.id.applyButton)
        drag(view(R.id.yearsRs), 0f, 6f)
        assertEquals("Комедия, Фантастика", view<TextView>(R.id.selectedGenresTv).text)
        assertEquals("США", view<TextView>(R.id.selectedCountriesTv).text)
        assertEquals("2010-2021", view<TextView>(R.id.selectedYearsTv).text)
        assertEquals("от 6 до 10", view<TextView>(R.id.ratingTextView).text)
        assertEquals("5", view<TextView>(R.id.filterCountTv).text)

        click(R.id.filterResultsBtn)
        assertTrue(inMain is FiltersResultController)
        // Of the American comedies and science fiction, 104 (2022) falls out by its year and 108
        // (5.9) by its rating.
        assertTrue(waitFor { titles(view(R.id.recycler_view)) == listOf("Смешные люди") })

        // The results' toolbar reopens the filters, which still hold the choices.
        inMain.view!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.filtersFromResult, 0)
        idle()
        assertTrue(top is FiltersController)
        assertEquals("США", view<TextView>(R.id.selectedCountriesTv).text)
        assertEquals("5", view<TextView>(R.id.filterCountTv).text)
    }

    @Test
    fun aCountryThatAGroupCoversShowsItsTitlesAloneAndAChosenGroupSavesAsTheGroup() {
        openFilters()
        click(R.id.genreBtn)
        tapRow(view(R.id.filterList), "Драма")
        click(R.id.applyButton)
        click(R.id.countriesBtn)
        tapRow(view(R.id.filterCountryList), "Россия")
        click(R.id.applyButton)
        assertEquals("Россия", view<TextView>(R.id.selectedCountriesTv).text)
        click(R.id.filterResultsBtn)
        assertTrue(waitFor { titles(view(R.id.recycler_view)).toSet() == setOf("Северный ветер", "Северный ветер 2", "Дом у реки") })

        // Россия and the group СНГ (Россия, Беларусь) save as the group, which reads back as its members.
        inMain.view!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.filtersFromResult, 0)
        idle()
        click(R.id.countriesBtn)
        tapRow(view(R.id.filterCountryList), "СНГ")
        click(R.id.applyButton)
        assertEquals("Россия, СНГ, Беларусь", view<TextView>(R.id.selectedCountriesTv).text)
    }

    @Test
    fun eachSortingTabOrdersTheResultsByItsKey() {
        storeMetadata()
        show(FiltersResultController(SearchFilter(emptyList(), listOf(1), 1900, 2022, 0, 10), R.id.tabFilm))
        val tabs = view<TabLayout>(R.id.sortingTabLayout)
        // Tab 0 holds the second sorting item and tab 1 the first, as the screen maps them.
        val expected = listOf(
            "По рейтингу" to listOf("Дом у реки", "Северный ветер", "Северный ветер 2"),
            "Популярные" to listOf("Северный ветер", "Северный ветер 2", "Дом у реки"),
            "Новые" to listOf("Северный ветер 2", "Северный ветер", "Дом у реки")
        )
        expected.forEachIndexed { position, (name, order) ->
            tabs.getTabAt(position)!!.view.performClick()
            idle()
            assertEquals(name, tabs.getTabAt(position)!!.text)
            assertTrue(name, waitFor { titles(view(R.id.recycler_view)) == order })
        }
    }

    @Test
    fun resetAllClearsTheChoicesAndTheCount() {
        storeMetadata()
        val repository = (Application.requireComponent() as DaggerAppComponent).getFiltersRepository()
        repository.run { saveGenres(setOf("1")); saveCountries(listOf(2L)); saveYears(2010, 2019); saveRatings(5, 10) }
        show(FiltersController(2194, R.id.tabFilm))
        assertEquals("4", view<TextView>(R.id.filterCountTv).text)

        click(R.id.resetAllFiltersBtn)
        val chosen = listOf(R.id.selectedGenresTv, R.id.selectedCountriesTv, R.id.selectedYearsTv).map { view<TextView>(it).text }
        assertEquals(listOf("Все", "Все", "Все"), chosen)
        assertEquals("от 0 до 10", view<TextView>(R.id.ratingTextView).text)
        assertEquals(View.GONE, view<View>(R.id.filterCountTv).visibility)
        assertEquals(SearchFilter(emptyList(), emptyList(), 1900, 2022, 0, 10), repository.filter)
    }

    @Test
    fun aFilterThatMatchesNothingShowsTheNotFoundTexts() {
        storeMetadata()
        // No American cartoon in the stub's data.
        show(FiltersResultController(SearchFilter(listOf("5"), listOf(2), 1900, 2022, 0, 10), R.id.tabFilm))
        assertTrue(waitFor { texts().containsAll(listOf("Ничего не найдено", "Попробуйте изменить параметры фильтров")) })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun tvFiltersApplyAGenreAndAPeriodToTheGrid() {
        storeMetadata()
        show(TvMainController())
        assertTrue(waitFor { view<RecyclerView>(R.id.tv_recycler_view).childCount > 0 })
        click(R.id.button_filters)
        assertTrue(top is TvFiltersController)
        clickText(view(R.id.genresRecyclerView), "Драма")
        clickText(view(R.id.yearsPeriodList), "2010-2019")
        click(R.id.showFilterResultsButton)

        assertTrue(top is TvMainController)
        // Dramas of 2010-2019 by popularity: 107 (1998) and 102 (2021) fall out by their years.
        assertTrue(waitFor { titles(view(R.id.tv_recycler_view), R.id.tv_name) == listOf("Северный ветер", "Последний свидетель") })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun tvFiltersOpenWhenNoMetadataWasEverStored() {
        // A first start whose metadata load failed goes on to the main screen all the same.
        show(TvMainController())
        click(R.id.button_filters)
        assertTrue(top is TvFiltersController)
    }

    @Test
    @Config(qualifiers = "television")
    fun tvSortingAndPeriodListsCheckTheFirstRowWhenNoRowWasChecked() {
        storeMetadata()
        // A sorting that the server no longer lists, and years that no period covers.
        (Application.requireComponent() as DaggerAppComponent).getFiltersRepository().run { saveSorting("views"); saveYears(2005, 2012) }
        fun firstRowChecked(list: Int) = ((view<RecyclerView>(list).getChildAt(0) as ViewGroup).getChildAt(0) as RadioButton).isChecked
        show(TvSortingFilterController(2101))
        clickText(view(R.id.sortingList), "Популярные")
        val sortingChecked = firstRowChecked(R.id.sortingList)
        activity.router.pushController(RouterTransaction.with(TvYearsFilterController()))
        idle()
        clickText(view(R.id.periodList), "Все годы")
        assertEquals(listOf(true, true), listOf(sortingChecked, firstRowChecked(R.id.periodList)))
    }
}
