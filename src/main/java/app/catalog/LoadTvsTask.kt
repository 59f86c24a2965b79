package app.catalog

import mobi.quasatec.mvp.presenter.catalog.TVsPresenter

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
                // Matching is by id, and isChecked is set on the fetched objects before they are
                // prepared.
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
            // A null message is shown as the text "null".
            presenter.viewState.showErrorMessage(throwable.message.toString())
        }
    }
}
