package app.tvsearch

import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchResultsPresenter

class SeriesPresenceChecker(private val presenter: TvSearchResultsPresenter) {
    suspend fun check() {
        // This uses the same two-step search. The series tab is shown at the first serial item,
        // and hidden when there is none or the data is empty.
        val moviesData = presenter.repository.search(presenter.query, 0, 0)
        val firstMoviesPart = presenter.repository.search(presenter.query, moviesData.total.toInt(), 0)
        for (i in firstMoviesPart.data) {
            if (i.serial) {
                presenter.viewState.showTabSerials(true)
                return
            }
        }
        presenter.viewState.showTabSerials(false)
    }
}
