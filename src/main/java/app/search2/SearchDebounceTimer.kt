/*
 * Provides a countdown timer that loads search suggestions for its query once it runs out. The
 * load runs as a coroutine in the presenter's scope and shows the results, or shows a placeholder
 * when nothing comes back. Ticks are ignored, so only the finish has an effect.
 */
package app.search2

import android.os.CountDownTimer
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.search.SearchPresenter
import moxy.presenterScope

class SearchDebounceTimer(
    val presenter: SearchPresenter,
    val query: String,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    // Loads the suggestions once the delay has passed without a new query
    override fun onFinish() {
        presenter.presenterScope.launch {
            presenter.viewState.setPagingLoading(true)
            try {
                val suggests = presenter.repository.getSuggests(query)
                // A null list and an empty list both lead to the placeholder.
                if (suggests != null && suggests.isNotEmpty()) {
                    presenter.viewState.setPagingLoading(false)
                    presenter.viewState.showMovies(suggests)
                } else {
                    presenter.viewState.showPlaceholder(presenter.context)
                }
            } catch (e: Throwable) {
                // An exception without a message is reported as the text "null", because toString
                // is called on the nullable message.
                presenter.viewState.onError(e.message.toString())
                presenter.viewState.setPagingLoading(false)
                presenter.viewState.setLoading(true, presenter.context, true)
                presenter.viewState.showPlaceholder(presenter.context)
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
