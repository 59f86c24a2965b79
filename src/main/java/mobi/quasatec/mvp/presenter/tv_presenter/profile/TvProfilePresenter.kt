/*
 * Offers five suspend loaders. Each reads one list from ProfileRepository and pushes it, together
 * with the stored context, to the matching view command. They launch no coroutine themselves, so
 * callers must run them from a coroutine scope, and the repository call finishes before the view
 * is updated. Every view command uses OneExecutionStateStrategy, so a view attached after a load
 * does not get the list again and needs a new load.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile

import android.content.Context
import android.content.Intent

import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.ProfileRepository

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class TvProfilePresenter(val context: Context, val profileRepository: ProfileRepository) : MvpPresenter<TvProfilePresenter.TvProfileView>() {

    /**
     * There is no interface-level strategy; each method declares its own.
     */
    interface TvProfileView : MvpView  {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showWatchedMovies(ctx: Context, movies: List<Movie>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showWatchedSeries(ctx: Context, movies: List<Movie>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFavoriteMovies(ctx: Context, movies: List<Movie>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFavoriteSeries(ctx: Context, movies: List<Movie>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showFavoriteTvs(ctx: Context, channels: List<TvChannel>)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun startIntent(intent: Intent)
    }

    /**
     * If the repository throws, the exception propagates to the caller's coroutine and the view is
     * not called.
     */
    suspend fun loadFavoriteTvs() {
        val channels = profileRepository.getFavoriteTvs()
        viewState.showFavoriteTvs(context, channels)
    }

    suspend fun loadFavoriteSeries() {
        val series = profileRepository.getListFavoriteSeries()
        viewState.showFavoriteSeries(context, series)
    }

    suspend fun loadFavoriteMovies() {
        val movies = profileRepository.getListFavoriteMovies()
        viewState.showFavoriteMovies(context, movies)
    }

    suspend fun loadWatchedMovies() {
        val watchedMovies = profileRepository.getListWatchedMovies()
        viewState.showWatchedMovies(context, watchedMovies)
    }

    suspend fun loadWatchedSeries() {
        val watchedSeries = profileRepository.getListWatchedSeries()
        viewState.showWatchedSeries(context, watchedSeries)
    }
}
