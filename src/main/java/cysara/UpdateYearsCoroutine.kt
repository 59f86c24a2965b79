package cysara

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import coroutines.CoroutineScope

class UpdateYearsCoroutine(
    val presenter: TvCysaRaFilterPresenter
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val yearFrom: Int = presenter.filtersRepository.yearFrom
        val yearTo: Int = presenter.filtersRepository.yearTo
        // Shows what the repository holds now, so the view reflects the last saved range.
        presenter.viewState.showYears(yearFrom, yearTo)
    }
}
