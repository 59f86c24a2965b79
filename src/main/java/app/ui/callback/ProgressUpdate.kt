package app.ui.callback

import app.view.UpdateView

/**
 * Shows the update download's progress on a splash screen (SplashController, TvSplashController);
 * posted to the UI thread. A null progress (no download row read) shows nothing.
 */
class ProgressUpdate(private val progress: Int?, private val view: UpdateView) : Runnable {
    override fun run() {
        progress?.let { view.updateDownloadProgress(it) }
    }
}
