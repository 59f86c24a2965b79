package app.details.tasks

import app.view.UpdateView
import mobi.quasatec.data.OnAttachmentDownloadListener
import moxy.MvpPresenter

/**
 * Shows the update download's progress on a splash screen (SplashPresenter's and TvSplashPresenter's view).
 */
class SplashDownloadClient(private val presenter: MvpPresenter<UpdateView>) : OnAttachmentDownloadListener {
    override fun onAttachmentDownloadUpdate(percent: Int) {
        presenter.viewState.updateDownloadProgress(percent)
    }
}
