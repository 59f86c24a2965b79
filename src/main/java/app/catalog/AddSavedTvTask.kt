package app.catalog

import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter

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
