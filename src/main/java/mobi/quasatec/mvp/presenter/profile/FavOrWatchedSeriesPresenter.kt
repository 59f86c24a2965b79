/*
 * Has the same shape as the movie presenter, but for series. The repository and Context are held
 * without use. One command is replayed and three are one-off.
 */
package mobi.quasatec.mvp.presenter.profile

import android.content.Context
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class FavOrWatchedSeriesPresenter(
    val profileRepository: ProfileRepository,
    val context: Context
) : MvpPresenter<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView>() {


    interface FavOrWatchedSeriesView : MvpView {
        /**
         * Executed once, on the current or next attached view, then removed so a reattach does not
         * open it again.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSeries(movie: Movie)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showSeriesByState(movies: List<Movie>, state: MoviesState)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun backToProfile()

        /**
         * Each call stays queued and is replayed on reattach. The argument order differs from
         * showMovieList in the movie view.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showSeriesList(movies: List<Movie>, state: MoviesState, context: Context)
    }
}
