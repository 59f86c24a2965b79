/*
 * Deletes an unchecked channel from the saved list through the presenter's repository, on the
 * presenter's coroutine scope. A failed delete is only printed, so the view gets no signal of it.
 */
package app.catalog

import mobi.quasatec.data.database.models.tvs.TvChannel
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter
import moxy.presenterScope

internal class RemoveSavedTvTask(
    private val presenter: TVsPresenter,
    private val channel: TvChannel
) {

    suspend fun run() {
        try {
            presenter.tvRepository.deleteFromSaved(channel)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }
}

/**
 * Removes an unchecked channel from the favourites in Room, in the presenter's scope.
 */
fun TVsPresenter.removeSavedTv(channel: TvChannel) {
    presenterScope.launch { RemoveSavedTvTask(this@removeSavedTv, channel).run() }
}
