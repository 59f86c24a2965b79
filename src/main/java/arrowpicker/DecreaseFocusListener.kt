package arrowpicker

import android.view.View

import mobil.zona.R

/**
 * Shows the arrow picker's decrease arrow in its focused form while it has focus.
 */
object DecreaseFocusListener : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        v.setBackgroundResource(if (hasFocus) R.drawable.ic_arrow_decrease_focused else R.drawable.ic_arrow_decrease)
    }
}
