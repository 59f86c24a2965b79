/*
 * saveYears launches a coroutine in presenterScope that writes the given from and to years to the
 * filters repository; the view state is not touched and no range check is made here.
 */
package cysara

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import moxy.presenterScope

class SaveYearsCoroutine(
    val presenter: TvCysaRaFilterPresenter,
    val yearFrom: Int,
    val yearTo: Int
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        presenter.filtersRepository.saveYears(yearFrom, yearTo)
    }
}

fun TvCysaRaFilterPresenter.saveYears(yearFrom: Int, yearTo: Int) {
    presenterScope.launch { SaveYearsCoroutine(this@saveYears, yearFrom, yearTo)(this) }
}
