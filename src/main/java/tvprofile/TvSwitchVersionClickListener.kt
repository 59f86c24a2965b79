package tvprofile

import android.view.View
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController

// type 0 goes back, any other type saves the phone version and restarts
class TvSwitchVersionClickListener(private val controller: TvSwitchVersionController, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                with(controller) {
                    router.popCurrentController()
                }
            }
            else -> {
                with(controller) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background.
                    presenter.versionTypeSharedPrefs.edit().putString("application_type", "phone_version").apply()
                    // The choice is stored before restartApp is called.
                    presenter.viewState.restartApp()
                }
            }
        }
    }
}
