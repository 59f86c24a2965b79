package app.details.tasks

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mobi.quasatec.data.model.Update
import mobi.quasatec.mvp.presenter.SplashPresenter
import mobil.zona.R
import moxy.presenterScope

/** The splash start of the phone UI: runs [SplashStartupTask] in the presenter's scope. */
fun SplashPresenter.startup() {
    presenterScope.launch { SplashStartupTask(this@startup).run() }
}

class SplashStartupTask(
    private val presenter: SplashPresenter,
) {
    suspend fun run() {
        delay(1000)
        presenter.viewState.showLoading()
        // Any failure from loading, import or the update check, not only network errors, shows the
        // same internet error and skips both screens.
        try {
            presenter.loadAppData()
            presenter.importInteractor.runImportIfNeeded()
            val update: Update = presenter.zonaApi.getUpdate(106)
            // A higher version code on the server means this build is outdated
            if (106 < update.versionCode) {
                presenter.viewState.beginDownload()
            } else {
                presenter.viewState.runMainController()
            }
        } catch (e: Throwable) {
            presenter.viewState.showError(R.string.error_internet)
        }
    }
}
