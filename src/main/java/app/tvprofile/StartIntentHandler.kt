/*
 * A function object that hands any intent to the profile presenter's view state, so the view
 * starts it.
 */
package app.tvprofile

import android.content.Intent
import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvProfilePresenter

class StartIntentHandler constructor(private val presenter: TvProfilePresenter) :
    (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        presenter.viewState.startIntent(intent)
    }
}
