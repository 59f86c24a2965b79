/*
 * Passes the given intent to the splash view's installApkForOldDevices call.
 */
package app.details.tasks

import android.content.Intent
import mobi.quasatec.mvp.presenter.SplashPresenter

class StartIntentTask(
    private val presenter: SplashPresenter,
    private val intent: Intent
) {
    suspend fun run() {
        presenter.viewState.installApkForOldDevices(intent)
    }
}
