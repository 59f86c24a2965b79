package mobi.quasatec.mvp.presenter

import android.content.SharedPreferences
import app.view.SwitchVersionView
import moxy.MvpPresenter

class SwitchVersionPresenter(private val versionTypeSharedPrefs: SharedPreferences) : MvpPresenter<SwitchVersionView>() {

}
