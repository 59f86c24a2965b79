/*
 * Drives the TV movies list. loadMovies records that the movie catalogue is active, launches the
 * sorting-name update and list loading in presenterScope, and switches the screen between default
 * and filtered modes. isDefaultFilter chooses the mode by comparing the stored filter with its
 * defaults. updateFilterSummary turns the filter's ids into one comma-separated line for the view.
 * The loader classes receive this presenter and do the loading.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.paging.PagingData

import app.analytics.MetricaReporter
import app.movie.status.SortingNameUpdater
import app.movie.status.TvMoviesLoader
import app.movie.status.TvMoviesSortedLoader
import app.view.BaseView

import kotlinx.coroutines.launch

import java.util.Locale

import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.FiltersRepository
import mobi.quasatec.data.repositories.MoviesRepository

import mobil.zona.R

import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class TvMoviesPresenter (
    val context: Context,
    private val yandexMetricaExtensions: MetricaReporter,
    val moviesRepository: MoviesRepository,
    val filtersRepository: FiltersRepository,
    private val sharedPrefsFlag: SharedPreferences,
    val appDataManager: AppDataManager
) : MvpPresenter<TvMoviesPresenter.TvMoviesView>() {

    /**
     * AddToEnd queues every command, so a recreated view replays them all in order; openMovie is
     * excluded so a movie is not reopened.
     */
    @AddToEnd
    interface TvMoviesView : MvpView, BaseView {
        fun setRefreshing(isRefreshing: Boolean)
        fun setFilterButtonEnabled(enabled: Boolean)
        fun showMovies(movies: PagingData<Movie>)
        fun showFilterSummary(summary: String)

        @OneExecution
        fun openMovie(movie: Movie)
        fun showSortingName(name: String)
        fun setProgressVisible(visible: Boolean)
        fun setEmptyVisible(visible: Boolean)
        fun showFilterDialog(context: Context)

    }

    /**
     * Each id is looked up in appDataManager's lists, and an id with no match is skipped by
     * return@forEach, which acts like continue. Example: genres [1, 99] where only 1 maps to
     * "drama", years 1990 to 2000, no countries and rating 5 give "Drama, 1990-2000, " followed by
     * the rating_start text, a space and 5.
     */
    fun updateFilterSummary(isCustom: Boolean) {
        var summary = ""
        if (isCustom) {
            val filter = filtersRepository.filter
            filter.genres.forEach { genreId ->
                summary += (appDataManager.genre.find { genreId == it.id }?.name ?: return@forEach).capitalize(
                    Locale.getDefault()) + ", "
            }
            summary += "${filter.yearFrom}-${filter.yearTo}, "
            filter.countries.forEach { countryId ->
                val country =
                    appDataManager.countries.find { countryId == it.id }?.name ?: return@forEach
                summary += country + ", "
            }

            summary += context.getString(R.string.rating_start) + " " + filtersRepository.ratingFrom
        }
        // With isCustom false the summary stays empty, so this call clears the shown text.
        viewState.showFilterSummary(summary)

    }

    /**
     * The launched jobs run on their own, so the view calls after them do not wait for loading to
     * finish.
     */
    fun loadMovies() {
        setMovieFlag()
        viewState.showFilterDialog(context)
        presenterScope.launch { SortingNameUpdater(this@TvMoviesPresenter).update() }

        // A non-default filter selects the sorted loader, shows the empty view, enables the filter
        // button and builds a summary. The default case does the reverse with the plain loader.
        if (!isDefaultFilter()) {
            viewState.setProgressVisible(true)
            viewState.setRefreshing(false)

            presenterScope.launch { TvMoviesSortedLoader(this@TvMoviesPresenter).load() }
            viewState.setEmptyVisible(true)
            viewState.setFilterButtonEnabled(true)
            updateFilterSummary(true)
        } else {
            viewState.setProgressVisible(true)
            viewState.setRefreshing(false)

            presenterScope.launch { TvMoviesLoader(this@TvMoviesPresenter).load() }
            viewState.setEmptyVisible(false)
            viewState.setFilterButtonEnabled(false)
            updateFilterSummary(false)
        }
    }

    /**
     * Returns true only when all six checks hold: no countries, no genres, both default year
     * bounds, and a rating range of exactly 0 to 10. For example, ratingTo 9 makes the filter
     * custom.
     */
    fun isDefaultFilter(): Boolean {
        return filtersRepository.filter.let { filter ->
            filter.countries.isEmpty() && filter.genres.isEmpty()
                    && filter.yearFrom == FiltersRepository.DEFAULT_YEAR_FROM && filter.yearTo == FiltersRepository.DEFAULT_YEAR_TO
                    && filter.ratingFrom == 0 && filter.ratingTo == 10
        }
    }

    fun setMovieFlag() {
        Log.d("FILTERS_REPOSITORY", "Setting filter type for Movie")
        // This presenter stores true and TvSeriesPresenter stores false, so the flag records which
        // catalogue loaded last; apply writes asynchronously.
        sharedPrefsFlag.edit().putBoolean("FLAG_IS_MOVIE_OR_NOT",true).apply()
    }

}
