/*
 * Turns the selections stored in FiltersRepository into display text and an active filter count
 * for the filters screen. buildFilterUi resolves the selected country and genre ids to names from
 * AppDataManager, puts the year range in order and packs these with the rating bounds into a
 * FilterUI. updateFiltersCount reuses that result to decide which filters differ from their
 * defaults and pushes the count to the view. Both read the repository afresh on each call, so they
 * reflect whatever the filter screens last stored.
 */
package mobi.quasatec.mvp.presenter.filters

import android.content.Context
import mobi.quasatec.data.model.FilterUI
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import mobil.zona.R
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

class FiltersPresenter(
        private val context: Context,
        val repository: FiltersRepository,
        val appDataManager: AppDataManager
) : MvpPresenter<FiltersPresenter.FiltersView>() {

    /**
     * Each selected country and each selected genre counts once, plus one for a non-default year
     * range and one for a non-default rating range. Example: 2 countries, 1 genre, year 2015 and
     * ratings 3..10 give 2 + 1 + 1 + 1 = 5.
     */
    fun updateFiltersCount() {
        val filterUI = buildFilterUi()

        var activeFiltersCount = 0

        activeFiltersCount += repository.idsCountries.size // Обновляем количество страны
        activeFiltersCount += repository.idsGenres.size     // Обновляем количество жанров

        // The year check compares display text, so it relies on buildFilterUi writing this same
        // resource string for the default range.
        val defaultYear = context.getString(R.string.all)// Если выбраны настройки по умолчанию
        if (filterUI.years != defaultYear) {
            activeFiltersCount++
        }

        val ratingTo = filterUI.ratingTo
        val ratingFrom = filterUI.ratingFrom
        // A change to either bound from 0..10, or to both, adds one to the count.
        if (ratingTo != 10 || ratingFrom != 0) {
            // Обновляем количество рейтингов
            activeFiltersCount++
        }
        viewState.showActiveFiltersCount(activeFiltersCount)
    }

    /**
     * The country and genre labels fall back to the R.string.all text when no selected id matches
     * a known entry. The years label is always filled.
     */
    fun buildFilterUi(): FilterUI {
        // Границы годов
        var yearFrom: Int
        var yearTo: Int
        lateinit var years: String
        // Собираем список нужных стран
        val countryIds = repository.idsCountries
        // Names follow the order of appDataManager.countries, not the order of selection. Ids with
        // no matching country are skipped, and a duplicated id repeats its name. Example:
        // countries [1 A, 2 B] with ids [2, 1] give "A, B".
        val countryNames = appDataManager.countries.flatMap { country ->
            countryIds.filter { country.id == it }.map { country.name }
        }
        var namesFromCountry = countryNames.joinToString(", ")
        if (namesFromCountry.isEmpty()) namesFromCountry = context.resources.getString(R.string.all)

        // Собираем список нужных жанров
        val genreIds = repository.idsGenres
        // Genre names follow the same rules as countries: list order, unknown ids skipped,
        // duplicates repeated.
        var namesFromGenres = appDataManager.genre
                .flatMap { genre -> genreIds.filter { genre.id == it }.map { genre.name } }
                .joinToString(", ")
        if (namesFromGenres.isEmpty()) namesFromGenres = context.resources.getString(R.string.all)

        yearFrom = repository.yearFrom
        yearTo = repository.yearTo
        // The swap keeps the label ascending: a stored 2020..2010 range shows as "2010-2020" and
        // is checked against the defaults in that order.
        if (yearFrom > yearTo) {
            val temp = yearFrom
            yearFrom = yearTo
            yearTo = temp
        }

        // Строим диапазон годов
        years = "$yearFrom-$yearTo"

        // Only the default range 1900-2022 shows as "all". Equal bounds show a single year, such as
        // "2015".
        if (yearFrom == FiltersRepository.DEFAULT_YEAR_FROM && yearTo == FiltersRepository.DEFAULT_YEAR_TO) {
            years = context.getString(R.string.all)
        } else if (yearFrom == yearTo) {
            years = yearFrom.toString()
        }

        // The ratings pass through unchanged from the repository, with no swap like the one
        // applied to years.
        return FilterUI(
                namesFromCountry,
                namesFromGenres,
                years,
                repository.ratingFrom,
                repository.ratingTo
        )
    }

    interface FiltersView : MvpView {
        @StateStrategyType(value = SkipStrategy::class)
        fun hideProgress()

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showCountryFilter()

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showYearsFilter()

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showGenreFilter()

        @StateStrategyType(value = AddToEndSingleStrategy::class)
        fun showFilters(filterR: FilterUI)

        @OneExecution
        fun showActiveFiltersCount(filtersCount: Int)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showSearchFilter(searchFilter: SearchFilter)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSearchResults()
    }
}
