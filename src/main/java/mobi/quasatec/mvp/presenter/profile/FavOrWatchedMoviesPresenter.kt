/*
 * Declares a presenter for a list of favorite or watched movies. It holds a ProfileRepository and
 * a Context that the class itself never uses. The view contract mixes one replayed command with
 * one-off ones.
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

class FavOrWatchedMoviesPresenter(
    val profileRepository: ProfileRepository,
    val context: Context
) : MvpPresenter<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView>() {


    interface FavOrWatchedMoviesView : MvpView {
        /**
         * Appended to the view-state queue, so each list call is replayed in order when the view
         * reattaches.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showMovieList(movies: List<Movie>, context: Context, state: MoviesState)

        /**
         * One-off: it runs on the attached view, or on the next attach, and is then dropped.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMovie(movie: Movie)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showMoviesByState(movies: List<Movie>, state: MoviesState)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun backToProfile()
    }
}
