/*
 * Restarts the search debounce. Any running timer on the presenter is cancelled and replaced by a
 * newly started 300 ms timer for this query, so typing again within that window keeps postponing
 * the suggestion load.
 */
package app.search2

import mobi.quasatec.mvp.presenter.search.SearchPresenter

class DebounceRestartJob(
    private val presenter: SearchPresenter,
    private val query: String,
) {
    suspend operator fun invoke() {
        presenter.countDownTimer?.cancel()
        presenter.countDownTimer = SearchDebounceTimer(
            presenter,
            query,
            300,
            100
        ).also { it.start() }
    }
}
