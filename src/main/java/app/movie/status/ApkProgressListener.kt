package app.movie.status

import app.view.UpdateView
import mobi.quasatec.data.OnAttachmentDownloadListener
import moxy.MvpPresenter

/**
 * Shows the update download's progress on the TV splash screen (TvSplashPresenter's view).
 */
class ApkProgressListener(private val presenter: MvpPresenter<UpdateView>) : OnAttachmentDownloadListener {
    override fun onAttachmentDownloadUpdate(percent: Int) {
        presenter.viewState.updateDownloadProgress(percent)
    }
}
