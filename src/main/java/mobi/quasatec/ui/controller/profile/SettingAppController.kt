/*
 * Settings screen with phone and TV radio buttons, backed by a SwitchVersionPresenter built from
 * user preferences. Only the TV button gets a listener, DeleteFavoriteCheckListener. restartApp
 * relaunches the host activity with its current intent.
 */
package mobi.quasatec.ui.controller.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import app.profile.DeleteFavoriteCheckListener
import app.ui.actions.ControllerClickListener
import app.ui.base.BaseMvpFragment
import app.view.SwitchVersionView
import mobi.quasatec.Application
import mobi.quasatec.mvp.presenter.SwitchVersionPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class SettingAppController : BaseMvpFragment(), SwitchVersionView {
    @InjectPresenter
    lateinit var presenter: SwitchVersionPresenter
    lateinit var phoneRBtn: RadioButton
    lateinit var tvRButton: RadioButton

    override fun initDependencies() {
        presenter = SwitchVersionPresenter(Application.requireComponent().userPrefs())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.view_controller_settings_app, container, false)
        phoneRBtn = rootView.findViewById(R.id.phoneRBtn)
        tvRButton = rootView.findViewById(R.id.tvRBtn)
        val toolbar = rootView.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener(ControllerClickListener(this))
        // The phone option is checked on every view creation, whatever the stored preference
        // holds.
        phoneRBtn.isChecked = true
        tvRButton.setOnCheckedChangeListener(DeleteFavoriteCheckListener(this))
        return rootView
    }

    /**
     * Left empty, so a clearError callback changes nothing on this screen.
     */
    override fun clearError() {

    }

    override fun restartApp() {
        // The intent is read before finish, and nothing is restarted if no activity is attached.
        val intentRefresh = activity?.intent
        activity?.finish()
        if (intentRefresh != null)
            startActivity(intentRefresh)
    }
}
