package tvprofile

import android.widget.CompoundButton
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController

/**
 * Reacts to the version radio buttons: type 0 being checked disables the save-and-restart button,
 * while any other type being checked also checks the phone version button and enables it.
 * Unchecking does nothing in either case.
 */
class TvSwitchVersionCheckListener(private val controller: TvSwitchVersionController, private val type: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        with(controller) {
            when (type) {
                0 -> {
                    if (checked) {
                        mSaveAndRestartButton.isEnabled = false
                    }
                }
                else -> {
                    if (checked) {
                        mPhoneVersionRadioBtn.isChecked = true
                        mSaveAndRestartButton.isEnabled = true
                    }
                }
            }
        }
    }
}
