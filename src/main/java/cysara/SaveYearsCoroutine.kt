package cysara

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import coroutines.CoroutineScope

/**
 * Stores the range as given; nothing here checks that yearFrom is not after yearTo.
 */
class SaveYearsCoroutine(
    val presenter: TvCysaRaFilterPresenter,
    val yearFrom: Int,
    val yearTo: Int
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        presenter.filtersRepository.saveYears(yearFrom, yearTo)
    }
}
