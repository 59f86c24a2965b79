/*
 * Runs a suggestion lookup for one fixed query when its countdown ends, then shows either the
 * results or the empty state. Ticks do nothing. SearchTimerRestarter cancels the previous timer
 * before starting a new one, so only the timer left to finish does a fetch.
 */
package app.tvsearch

import android.os.CountDownTimer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter
import moxy.presenterScope

class SearchDebounceTimer(
    private val presenter: TvSearchPresenter,
    private val query: String,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {}
    override fun onFinish() {
        // The lookup runs in presenterScope, tying it to the presenter's lifetime; a failed lookup
        // goes to SearchErrorHandler.
        presenter.presenterScope.launch(CoroutineExceptionHandler { _, e -> SearchErrorHandler(presenter)(e) }) {
            val suggests = presenter.repository.getSuggests(query)
            // isNullOrEmpty sends a null list and an empty list alike to the empty branch, which
            // calls both empty callbacks.
            if (!suggests.isNullOrEmpty()) {
                presenter.viewState.showSearchResults(suggests, query, presenter.context)
            } else {
                presenter.viewState.onEmptySuggests()
                presenter.viewState.onEmptyResult()
            }
        }
    }
}
