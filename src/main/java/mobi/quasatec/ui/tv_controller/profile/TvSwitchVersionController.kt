/*
 * Shows a screen for choosing between the TV and phone versions of the app. The TV option starts
 * checked and the save button starts disabled. The button is enabled only after the phone option
 * is checked. Pressing it asks the presenter to save and restart, and the presenter calls back
 * into restartApp. The presenter is built from the app component's user preferences, and the
 * toolbar's back arrow pops this controller off its router.
 */
package mobi.quasatec.ui.tv_controller.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import app.ui.base.BaseMvpFragment
import app.view.SwitchVersionView
import mobi.quasatec.Application
import mobi.quasatec.mvp.presenter.SwitchVersionPresenter
import mobi.quasatec.ui.MainActivity
import mobil.zona.R
import moxy.presenter.InjectPresenter

class TvSwitchVersionController : BaseMvpFragment(), SwitchVersionView {

    @InjectPresenter
    lateinit var presenter: SwitchVersionPresenter

    lateinit var mPhoneVersionRadioBtn: AppCompatRadioButton
    lateinit var mTvVersionRadioBtn: AppCompatRadioButton
    lateinit var mSaveAndRestartButton: AppCompatButton

    override fun initDependencies() {
        presenter = SwitchVersionPresenter(Application.requireComponent().userPrefs())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_tv_controller_switch_version, container, false)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }

        mTvVersionRadioBtn = view.findViewById(R.id.tvVersionRadioBtn)
        mPhoneVersionRadioBtn = view.findViewById(R.id.phoneVersionRadioBtn)
        mSaveAndRestartButton = view.findViewById(R.id.saveAndRestartButton)

        // isInTouchMode is false after key or D-pad input, as on a remote. In that case the TV
        // option gets focus so navigation has a starting point. In touch mode focus is left alone.
        when (view.isInTouchMode) {
            false -> mTvVersionRadioBtn.requestFocus()
            true -> Unit
        }

        // initUI runs before initListeners, so checking the TV option here does not fire its
        // listener. The button is disabled directly instead.
        initUI()
        initListeners()
        return view
    }

    private fun initUI() {
        mTvVersionRadioBtn.isChecked = true
        mSaveAndRestartButton.isEnabled = false
    }

    /**
     * Each listener acts only when its button becomes checked and ignores unchecking. The save
     * button's state therefore follows whichever option was checked last: enabled for phone,
     * disabled for TV.
     */
    private fun initListeners() {
        mTvVersionRadioBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                mSaveAndRestartButton.isEnabled = false
        }
        mPhoneVersionRadioBtn.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                mSaveAndRestartButton.isEnabled = true
        }
        mSaveAndRestartButton.setOnClickListener { presenter.saveAndRestartApp() }
    }

    override fun clearError() {
    }

    /**
     * The presenter calls this after saveAndRestartApp. It finishes the host activity and then
     * starts a fresh MainActivity, so the UI is rebuilt under the saved choice.
     */
    override fun restartApp() {
        activity?.finish()
        startActivity(Intent(activity!!, MainActivity::class.java))
    }
}
