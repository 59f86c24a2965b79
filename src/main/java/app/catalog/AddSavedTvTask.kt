package app.catalog

import mobi.quasatec.data.database.models.tvs.TvChannel
import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter
import moxy.presenterScope

internal class AddSavedTvTask(
    private val presenter: TVsPresenter,
    private val channel: TvChannel
) {

    suspend fun run() {
        // Failures are only printed; neither the caller nor the view hears of them.
        try {
            presenter.tvRepository.addToSavedTvs(channel)
        } catch (error: Throwable) {
            error.printStackTrace()
        }
    }
}

/**
 * Saves a checked channel to the favourites in Room, in the presenter's scope.
 */
fun TVsPresenter.addSavedTv(channel: TvChannel) {
    presenterScope.launch { AddSavedTvTask(this@addSavedTv, channel).run() }
}
