/*
 * Loads the phone channel list from the presenter's repository and marks each channel found in the
 * saved list as checked. It then drops the channels the helper filters out and the adult ones, and
 * passes the rest to the view state. Any failure is shown to the view as the throwable's message.
 */
package app.catalog

import kotlinx.coroutines.launch
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter
import moxy.presenterScope

internal class LoadTvsTask(
    private val presenter: TVsPresenter
) {

    suspend fun run() {
        presenter.viewState.hideLoading()

        try {
            val savedTvList = presenter.tvRepository.getSavedTv()
            val tvChannelList = presenter.tvRepository.getTv()
            // Mark channels that are already in the saved list
            tvChannelList.forEach {
                // The nested scan matches channels by id, so a duplicate saved entry only sets the
                // flag again.
                savedTvList.forEach { s ->
                    if (s.id == it.id) {
                        it.isChecked = true
                    }
                }
            }

            presenter.viewState.showChannels(
                presenter.tvChannelsHelper.removeChannelsWithBadDomains(tvChannelList).filter { !it.adult }
            )
            presenter.viewState.showLoading()
            presenter.viewState.showError()
        } catch (throwable: Throwable) {
            presenter.viewState.showLoading()
            presenter.viewState.showError()
            // A throwable with no message shows the text "null", because toString() is called on a
            // null String?.
            presenter.viewState.showError(throwable.message.toString())
        }
    }
}

/**
 * The phone channel list's load: runs LoadTvsTask in the presenter's scope.
 */
fun TVsPresenter.getChannels() {
    presenterScope.launch { LoadTvsTask(this@getChannels).run() }
}
