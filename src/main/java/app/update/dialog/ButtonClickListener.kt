/*
 * Turns a dialog button tap into a result sent to the dialog's target controller under
 * REQUEST_CODE. Mode 0 sends an update answer of false and any other mode sends true. Both send
 * RESULT_OK and set BACK_FLAG_BUNDLE to 1.
 */
package app.update.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import app.update.dialog.DialogContainerController.Companion.REQUEST_CODE

class ButtonClickListener(
    private val controller: UpdateDialogController,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {

            0 -> {
                // If no target controller is set, the safe call sends nothing.
                controller.targetController?.onActivityResult(
                    REQUEST_CODE,
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("UPDATE_ANSWER_BUNDLE", false)
                        putExtra("BACK_FLAG_BUNDLE", 1)
                    }
                )
            }

            else -> {
                controller.targetController?.onActivityResult(
                    REQUEST_CODE,
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("UPDATE_ANSWER_BUNDLE", true)
                        putExtra("BACK_FLAG_BUNDLE", 1)
                    }
                )
            }

        }
    }
}
