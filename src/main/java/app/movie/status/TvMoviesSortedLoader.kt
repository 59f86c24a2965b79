/*
 * Loads movies matching the stored filter and sorting for the TV movies screen after a 500 ms
 * pause, then sends each page snapshot to the view.
 */
package app.movie.status

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import moxy.presenterScope
import kotlinx.coroutines.delay
import app.search.SearchPagingSource
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class TvMoviesSortedLoader(private val presenter: TvMoviesPresenter) {
    suspend fun load() {
        delay(500)

        // Filter and sorting are read each time a new source is made, so a refresh uses their
        // current values. With no stored sorting, the first entry of the app's sorting list
        // supplies the id.
        Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 20,
            ),
            initialKey = 0,
            pagingSourceFactory = {
                SearchPagingSource(
                    filter = presenter.filtersRepository.filter,
                    sortBy = presenter.filtersRepository.sorting ?: presenter.appDataManager.sorting.first().id,
                    repository = presenter.moviesRepository,
                    notifier = TvMoviesRefreshCallback(presenter),
                    movies = true,
                )
            },
        )
            .flow
            .cachedIn(presenter.presenterScope)
            .collect {
                presenter.viewState.showMovies(it)
                presenter.viewState.setProgressVisible(false)
            }
    }
}
