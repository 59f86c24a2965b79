/*
 * resetViewState launches a coroutine in presenterScope that builds a ResetViewStateCoroutine for
 * this presenter and invokes it with the launch scope, which calls resetYearsRange on the view
 * state.
 */
package cysara

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import moxy.presenterScope

class ResetViewStateCoroutine(
    val presenter: TvCysaRaFilterPresenter
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        presenter.viewState.resetYearsRange()
    }
}

/**
 * Closes the picker; the stored years stay as they are.
 */
fun TvCysaRaFilterPresenter.resetViewState() {
    presenterScope.launch { ResetViewStateCoroutine(this@resetViewState)(this) }
}
