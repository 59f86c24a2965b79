/*
 * Handles both buttons of TvWebViewDownloadFragment. Each click pops the current controller and
 * passes the fragment's errorCode to its target, with RESULT_OK for id 0 and RESULT_CANCELED for
 * any other id.
 */
package app.tvcontroller

import android.app.Activity
import android.view.View

class TvControllerClickListener(
	private val fragment: TvWebViewDownloadFragment,
	private val id: Int
) : View.OnClickListener {

	// id 0 is the download button, any other id the cancel button
	override fun onClick(v: View?) {
		when(id) {
			0 -> {
				fragment.router.popCurrentController()
				fragment.targetController?.onActivityResult(fragment.errorCode, Activity.RESULT_OK, null)
			}
			else -> {
				fragment.router.popCurrentController()
				fragment.targetController?.onActivityResult(fragment.errorCode, Activity.RESULT_CANCELED, null)
			}
		}
	}
}
