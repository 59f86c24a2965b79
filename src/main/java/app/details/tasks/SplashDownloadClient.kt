package app.details.tasks

import mobi.quasatec.data.OnAttachmentDownloadListener
import mobi.quasatec.mvp.presenter.SplashPresenter

/**
 * Shows the update download's progress on the splash screen.
 */
class SplashDownloadClient(private val presenter: SplashPresenter) : OnAttachmentDownloadListener {
    override fun onAttachmentDownloadUpdate(percent: Int) {
        presenter.viewState.updateDownloadProgress(percent)
    }
}
