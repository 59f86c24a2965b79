package mobi.quasatec.mvp.presenter

import android.content.SharedPreferences
import app.view.SwitchVersionView
import moxy.MvpPresenter

class SwitchVersionPresenter(val versionTypeSharedPrefs: SharedPreferences) : MvpPresenter<SwitchVersionView>() {

    /**
     * The TV screen saves only once the phone version is checked: the choice goes where
     * MainActivity reads it, then the view restarts the app.
     */
    fun saveAndRestartApp() {
        versionTypeSharedPrefs.edit().putString("application_type", "phone_version").apply()
        viewState.restartApp()
    }
}
