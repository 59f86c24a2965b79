/*
 * resetYears launches a ResetYearsCoroutine in presenterScope. It first saves the repository's
 * default from and to years, then shows that same pair on the view state, so the stored and shown
 * ranges match.
 */
package cysara

import mobi.quasatec.data.repositories.FiltersRepository
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import moxy.presenterScope

class ResetYearsCoroutine(
    val presenter: TvCysaRaFilterPresenter
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        presenter.filtersRepository.saveYears(FiltersRepository.DEFAULT_YEAR_FROM, FiltersRepository.DEFAULT_YEAR_TO)
        presenter.viewState.showYearsRange(FiltersRepository.DEFAULT_YEAR_FROM, FiltersRepository.DEFAULT_YEAR_TO)
    }
}

/**
 * Stores the full default range and shows it.
 */
fun TvCysaRaFilterPresenter.resetYears() {
    presenterScope.launch { ResetYearsCoroutine(this@resetYears)(this) }
}
