package cysara

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import coroutines.CoroutineScope

class ResetViewStateCoroutine(
    val presenter: TvCysaRaFilterPresenter
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Only the view state is reset; the years saved in the repository stay unchanged.
        presenter.viewState.reset()
    }
}
