/*
 * Colors a year picker's divider blue while it has focus and gray once focus leaves. Type 0
 * targets pickerFrom and every other type targets pickerTo, so each picker needs a listener with
 * its matching type.
 */
package eb

import android.view.View

import mobil.zona.R

import mobi.quasatec.ui.tv_controller.filters.TvCysaRaFilterController

class CysaRaFocusListener(val controller: TvCysaRaFilterController, val type: Int): View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when(type) {
            0 -> {
                controller.pickerFrom.setDividerColorResource(if (hasFocus) R.color.content_blue_color else
                        R.color.picker_divider_gray)
            }

            else -> {
                controller.pickerTo.setDividerColorResource(if (hasFocus) R.color.content_blue_color else
                        R.color.picker_divider_gray)
            }
        }
    }
}
