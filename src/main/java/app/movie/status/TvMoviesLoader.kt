/*
 * Loads paged movies for the TV movies screen after a 500 ms pause and sends each page snapshot to
 * the view.
 */
package app.movie.status

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import moxy.presenterScope
import kotlinx.coroutines.delay
import app.paging.MoviesPagingSource
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class TvMoviesLoader(private val presenter: TvMoviesPresenter) {
    suspend fun load() {
        delay(500)

        // Each new paging source gets its own TvMoviesListCallback, and caching in the presenter
        // scope keeps loaded pages while that scope lives.
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
            ),
            initialKey = 0,
            pagingSourceFactory = {
                MoviesPagingSource(
                    moviesRepository = presenter.moviesRepository,
                    callback = TvMoviesListCallback(presenter),
                    type = 1,
                )
            },
        )
            .flow
            .cachedIn(presenter.presenterScope)
            .collect {
                // Each snapshot replaces the shown list and hides the progress indicator.
                presenter.viewState.showMovies(it)
                presenter.viewState.setProgressVisible(false)
            }
    }
}
