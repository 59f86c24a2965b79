/*
 * Drives the TV series list in the same pattern as the movies presenter. loadSeries clears the
 * movie flag, shows the current sorting name, then picks the paging or the plain loader depending
 * on whether the filter is default. The summary and default check match the movie versions, except
 * in how unknown genre ids are handled.
 */
package mobi.quasatec.mvp.presenter.tv_presenter

import android.content.Context
import android.content.SharedPreferences

import androidx.paging.PagingData

import app.movie.status.TvSeriesLoader
import app.movie.status.TvSeriesPagingLoader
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

class TvSeriesPresenter(
    val context: Context,
    val moviesRepository: MoviesRepository,
    val filtersRepository: FiltersRepository,
    private val sharedPrefsFlag : SharedPreferences,
    val appDataManager: AppDataManager
) : MvpPresenter<TvSeriesPresenter.TvSeriesView>() {

    /**
     * AddToEnd keeps every command queued, so a recreated view replays them in order.
     */
    @AddToEnd
    interface TvSeriesView : MvpView, BaseView {
        fun setRefreshing(isRefreshing: Boolean)
        fun setFilterButtonEnabled(enabled: Boolean)
        fun showSeries(series: PagingData<Movie>)
        fun showFilterSummary(summary: String)
        fun showSortingName(name: String)
        fun setProgressVisible(visible: Boolean)
        fun setEmptyVisible(visible: Boolean)
        fun showFilterDialog(context: Context)
    }

    fun updateFilterSummary(isCustom: Boolean) {
        var summary = ""
        if (isCustom) {
            try {
                val filter = filtersRepository.filter
                filter.genres.forEach { genreId ->
                    summary += (appDataManager.genre.find { genreId == it.id }?.name!!
                        .capitalize(Locale.getDefault())
                            + ", ")
                }
                summary += "${filter.yearFrom}-${filter.yearTo}, "
                filter.countries.forEach { countryId ->
                    val country = appDataManager.countries.find { countryId == it.id }?.name ?: return@forEach
                    summary += country + ", "
                }
                summary += context.getString(R.string.rating_start) + " " + filtersRepository.ratingFrom
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        viewState.showFilterSummary(summary)
    }

    fun loadSeries() {
        // Stored as false here and true by TvMoviesPresenter, so it reflects the catalogue loaded
        // last.
        sharedPrefsFlag.edit().putBoolean("FLAG_IS_MOVIE_OR_NOT", false).apply()
        viewState.showFilterDialog(context)

        val sortingId = filtersRepository.sorting
        // No name is shown when sorting is null or matches no entry; the null check sits inside
        // the lambda, so it is tested for each entry.
        appDataManager.sorting.find { sortingId!= null && it.id == sortingId }?.let {
            viewState.showSortingName(it.name)
        }

        if (!isDefaultFilter()) {            // Есть данные для фильтрации
            viewState.setProgressVisible(true)
            viewState.setRefreshing(false)
            // Filtered mode uses the paging loader, shows the empty view and enables the filter
            // button; the default branch reverses these and clears the summary.
            presenterScope.launch { TvSeriesPagingLoader(this@TvSeriesPresenter).load() }
            viewState.setEmptyVisible(true)
            viewState.setFilterButtonEnabled(true)
            updateFilterSummary(true)
        } else {
            viewState.setProgressVisible(true)
            viewState.setRefreshing(false)
            presenterScope.launch { TvSeriesLoader(this@TvSeriesPresenter).load() }
            viewState.setEmptyVisible(false)
            viewState.setFilterButtonEnabled(false)
            updateFilterSummary(false)
        }
    }

    /**
     * Same six checks as the movie version: any country, any genre, a non-default year or a rating
     * range other than 0 to 10 counts as a custom filter.
     */
    fun isDefaultFilter(): Boolean {
        return filtersRepository.filter.let { filter ->
            filter.countries.isEmpty() && filter.genres.isEmpty()
                    && filter.yearFrom == FiltersRepository.DEFAULT_YEAR_FROM && filter.yearTo == FiltersRepository.DEFAULT_YEAR_TO
                    && filter.ratingFrom == 0 && filter.ratingTo == 10
        }
    }

}
