/*
 * Passes the stored intent to the splash view's installApkForOldDevices; open does nothing else.
 */
package app.movie.status

import android.content.Intent
import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

class TvSplashIntentOpener(
    private val presenter: TvSplashPresenter,
    private val intent: Intent
) {

    fun open() {
        presenter.viewState.installApkForOldDevices(intent)
    }
}
