/*
 * Loads paged series for the TV series screen after a 2000 ms pause and sends each page snapshot
 * to the view.
 */
package app.movie.status

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import moxy.presenterScope
import kotlinx.coroutines.delay
import app.paging.MoviesPagingSource
import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter

class TvSeriesLoader(private val presenter: TvSeriesPresenter) {
    suspend fun load() {
        delay(2000)

        // Each new paging source gets its own TvSeriesRetryCallback and type 0, where the movie
        // loader passes 1. Caching keeps pages while the presenter scope lives.
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
            ),
            initialKey = 0,
            pagingSourceFactory = {
                MoviesPagingSource(
                    moviesRepository = presenter.moviesRepository,
                    callback = TvSeriesRetryCallback(presenter),
                    type = 0,
                )
            },
        )
            .flow
            .cachedIn(presenter.presenterScope)
            .collect {
                presenter.viewState.showSeries(it)
                presenter.viewState.setProgressVisible(false)
            }
    }
}
