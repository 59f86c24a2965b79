/*
 * Debounces search input: each call cancels the presenter's pending timer and starts a new one.
 */
package app.tvsearch

import android.os.CountDownTimer
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter

class SearchTimerRestarter(
    private val presenter: TvSearchPresenter,
    private val query: String
) {
    fun restart() {
        presenter.countDownTimer?.cancel()
        // The lookup fires 300 ms later unless restart is called again first.
        presenter.countDownTimer = SearchDebounceTimer(presenter, query, 300, 100)
            .also(CountDownTimer::start)
    }
}
