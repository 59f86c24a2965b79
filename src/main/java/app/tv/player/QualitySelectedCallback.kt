/*
 * Closes the quality dialog and sends the picked stream to its target controller with request code
 * 214421 and RESULT_OK, wrapped in a one-element array. The stream's index is taken from the
 * fragment's unfiltered list, so nulls before it count: in [null, A, B], B is 2.
 */
package app.tv.player

import android.app.Activity
import android.content.Intent
import mobi.quasatec.data.model.StreamInfo
import java.io.Serializable

class QualitySelectedCallback(val fragment: QualityDialogFragment) : (StreamInfo) -> Unit {
    override fun invoke(streamInfo: StreamInfo) {
        fragment.router.popCurrentController()
        fragment.targetController?.onActivityResult(
            214421,
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("SELECTED_QUALITY_BUNDLE", arrayOf(streamInfo) as Serializable)
                putExtra("SELECTED_QUALITY_INDEX", fragment.list.indexOf(streamInfo))
            }
        )
    }
}
