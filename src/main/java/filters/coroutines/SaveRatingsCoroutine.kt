package filters.coroutines

import d.d_2
import mobi.quasatec.mvp.presenter.filters.FiltersPresenter
import o8.p0_2

class SaveRatingsCoroutine(
    private val presenter: FiltersPresenter,
    private val minRating: Float,
    private val maxRating: Float
) {
    /**
     * toInt truncates toward zero, so a 7.9 to 9.5 rating range is saved as 7 to 9.
     */
    suspend operator fun invoke() {
        d_2.M(p0_2.a) {
            presenter.filtersRepository.saveRatings(minRating.toInt(), maxRating.toInt())
        }
        presenter.updateFiltersCount()
    }
}
