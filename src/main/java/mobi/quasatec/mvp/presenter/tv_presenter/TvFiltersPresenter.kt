/*
 * Prepares the filter screen rows. For genres, countries and release periods it builds up to four
 * choices, putting saved selections from FiltersRepository first and filling the remaining slots
 * from AppDataManager's full lists. It then sends each row with the saved ids so the view can mark
 * them, and passes the saved minimum rating through unchanged. The save methods write choices back
 * to the repository, and setFilterType writes the FLAG_IS_MOVIE preference.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import app.model.PeriodItem

class TvFiltersPresenter(
    context: Context,
    val repository: FiltersRepository,
    private val sharedPrefsFlag: SharedPreferences,
    private val appDataManager: AppDataManager
) : MvpPresenter<TvFiltersPresenter.FiltersView>() {

    /**
     * Number of choices per row; the period row shows the current period plus count - 1 templates.
     */
    private val count = 4

    /**
     * Turns the saved year range into a PeriodItem. A range of 0 and 0 means all time, and a range
     * equal to a template returns that template. Any other range becomes a custom item, e.g. 2005
     * and 2010 give the title and description "2005-2010".
     */
    private fun findPeriod(): PeriodItem {
        val yearFrom = repository.yearFrom
        val yearTo = repository.yearTo

        if (yearFrom == 0 && yearTo == 0) {
            return PeriodItem.ALL_TIME
        }

        return try {
            // No matching template throws here and falls back to a custom period
            val item = PeriodItem.TEMPLATES.firstOrNull {
                it.yearFrom == yearFrom && it.yearTo == yearTo
            }!!
            item
        } catch (e: NullPointerException) {
            Log.d(
                "Filters",
                "Specified period not found in the default templates. May be selected custom period by picker or related preference is empty"
            )
            PeriodItem(
                title = "$yearFrom-$yearTo",
                yearFrom = yearFrom,
                yearTo = yearTo,
                description = "$yearFrom-$yearTo",
            )
        }
    }

    fun loadFilters() {
        val savedGenresFilter = repository.idsGenres
        val savedGenresList = mutableListOf<Genre>()
        for (genre in appDataManager.genre) {
            // Saved genres end up in catalog order, not in the order of the saved ids.
            for (selectedId in savedGenresFilter) {
                if (genre.id == selectedId) {
                    savedGenresList.add(genre)
                }
            }
        }
        val genresList = mutableListOf<Genre>()
        appDataManager.genre.run {
            // Slot i takes the i-th saved genre if there is one, else the first catalog genre not
            // yet in the row. For example, one saved genre gives that genre plus the first three
            // others, and more than four saved show only the first four. A catalog shorter than
            // four leaves the row short.
            for (count in 0 until this@TvFiltersPresenter.count) {
                if (savedGenresList.size <= count) {
                    val genre = firstOrNull { genre ->
                        !genresList.contains(genre)
                    }
                    genre?.let {
                        genresList.add(genre)
                    }
                } else {
                    genresList.add(savedGenresList[count])
                }
            }
        }

        // All saved ids are passed, including any beyond the four shown, so the view can mark the
        // whole selection.
        val genresIds = repository.idsGenres
        viewState.showGenres(
            genresList,
            genresIds
        )

        val savedCountriesFilter = repository.idsCountries
        val savedCountriesList = mutableListOf<Country>()
        for (country in appDataManager.countries) {
            for (selectedId in savedCountriesFilter) {
                // Saved country ids go through toInt before the compare, and the row is then
                // filled the same way as genres.
                if (country.id == selectedId.toInt()) {
                    savedCountriesList.add(country)
                }
            }
        }
        val countriesList = mutableListOf<Country>()
        appDataManager.countries.run {
            for (count in 0 until this@TvFiltersPresenter.count) {
                if (savedCountriesList.size <= count) {
                    val country = firstOrNull { country ->
                        !countriesList.contains(country)
                    }
                    country?.let {
                        countriesList.add(country)
                    }
                } else {
                    countriesList.add(savedCountriesList[count])
                }
            }
        }

        val countriesIds = repository.idsCountries
        viewState.showCountries(
            countriesList,
            countriesIds
        )

        viewState.showPeriods(
            mutableListOf<PeriodItem>().apply {
                findPeriod().also {
                    add(it)
                }
                // Each pass adds the first template not already in the list, so the current period
                // is not repeated when it is itself a template.
                for (index in 0 until this@TvFiltersPresenter.count - 1) {
                    PeriodItem.TEMPLATES.firstOrNull {
                        !contains(it)
                    }?.also {
                        add(it)
                    }
                }
            },
            findPeriod().title
        )

        viewState.showRating(repository.ratingFrom)
    }

    /**
     * Points the filters at the movie or the series store, as the screen that opened them.
     */
    fun setFilterType(isMovie: Boolean) {
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background.
        sharedPrefsFlag.edit().putBoolean(FiltersRepository.FLAG_IS_MOVIE, isMovie).apply()
    }

    /**
     * toSet drops duplicate genre ids before saving.
     */
    fun saveGenres(ids: List<String>) = repository.saveGenres(ids.toSet())

    /**
     * Country ids are widened to Long for the repository.
     */
    fun saveCountries(ids: List<Int>) = repository.saveCountries(ids.map { it.toLong() })

    fun saveYears(yearFrom: Int, yearTo: Int) = repository.saveYears(yearFrom, yearTo)

    /**
     * The show calls use AddToEndSingle, so a reattached view gets the latest of each. The open
     * calls and applyAllFilters run once and are not replayed.
     */
    interface FiltersView : MvpView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun applyAllFilters()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showGenres(list: List<Genre>, ids: List<String>)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showCountries(list: List<Country>, ids: List<Int>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openYearFilter()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openGenreFilter()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun openCountryFilter()

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showPeriods(periods: List<PeriodItem>, selectedTitle: String)

        @StateStrategyType(AddToEndSingleStrategy::class)
        fun showRating(ratingFrom: Int)

    }

}
