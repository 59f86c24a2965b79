/*
 * Saves a rating range through the presenter's repository on the IO dispatcher, then recounts the
 * active filters on the caller's dispatcher once the write block returns.
 */
package filters.coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mobi.quasatec.mvp.presenter.filters.FiltersPresenter

class SaveRatingsCoroutine(
    private val presenter: FiltersPresenter,
    private val minRating: Float,
    private val maxRating: Float
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            // toInt() truncates toward zero, so a range of 6.8 to 9.5 is saved as 6 to 9.
            presenter.repository.saveRatings(minRating.toInt(), maxRating.toInt())
        }
        presenter.updateFiltersCount()
    }
}

/**
 * Saves the slider's rating range, then recounts the active filters.
 */
suspend fun FiltersPresenter.saveSelectedRatings(ratingFrom: Float, ratingTo: Float) =
    SaveRatingsCoroutine(this, ratingFrom, ratingTo)()
