package app.tvsearch

import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter

class MoviesPresenceChecker(private val presenter: TvSearchResultsPresenter) {
    suspend fun check() {
        // The second search takes the first one's total as its argument. The movies tab is shown
        // at the first non-serial item, otherwise hidden, including for an empty result.
        val movies = presenter.repository.search(presenter.query, 0, 0)
        val firstMoviesPart = presenter.repository.search(presenter.query, movies.total.toInt(), 0)
        for (i in firstMoviesPart.data) {
            if (!i.serial) {
                presenter.viewState.showTabMovies(true)
                return
            }
        }
        presenter.viewState.showTabMovies(false)
    }
}
