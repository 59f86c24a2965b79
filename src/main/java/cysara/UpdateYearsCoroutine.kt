/*
 * updateYears launches a coroutine in presenterScope that reads yearFrom and yearTo from the
 * filters repository when it runs, not when updateYears is called, and passes them to
 * showYearsRange on the view state.
 */
package cysara

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import moxy.presenterScope

class UpdateYearsCoroutine(
    val presenter: TvCysaRaFilterPresenter
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val yearFrom: Int = presenter.filtersRepository.yearFrom
        val yearTo: Int = presenter.filtersRepository.yearTo
        presenter.viewState.showYearsRange(yearFrom, yearTo)
    }
}

/**
 * Shows the range the repository holds.
 */
fun TvCysaRaFilterPresenter.updateYears() {
    presenterScope.launch { UpdateYearsCoroutine(this@updateYears)(this) }
}
