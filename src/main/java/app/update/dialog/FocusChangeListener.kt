/*
 * Colours a dialog button's text by focus, using content_blue_color while focused and white
 * otherwise. Mode 0 styles controller.cancelButton and any other mode styles updateButton, with
 * colours resolved from the given view's context. Each change is also logged under the "Focus"
 * tag.
 */
package app.update.dialog

import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import mobil.zona.R

class FocusChangeListener(
    private val controller: UpdateDialogController,
    private val view: View,
    private val mode: Int
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (mode) {

            0 -> {

                Log.d("Focus", "cancelButton hasFocus=$hasFocus")

                // The controller's lateinit buttons must be assigned before any focus event
                // arrives.
                controller.cancelButton.setTextColor(
                    if (hasFocus) ContextCompat.getColor(view.context, R.color.content_blue_color)
                    else ContextCompat.getColor(view.context, R.color.white)
                )

            }

            else -> {

                Log.d("Focus", "updateBtn hasFocus=$hasFocus")

                controller.updateButton.setTextColor(
                    if (hasFocus) ContextCompat.getColor(view.context, R.color.content_blue_color)
                    else ContextCompat.getColor(view.context, R.color.white)
                )
            }
        }
    }
}
