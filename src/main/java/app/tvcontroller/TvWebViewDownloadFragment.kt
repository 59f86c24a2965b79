/*
 * Shows a two-button screen with a download button and a cancel button. The code passed in the
 * args bundle under "BUNDLE_CODE" is read when the view is built. Every exit pops this controller
 * and sends that code to the target as the request code.
 */
package app.tvcontroller

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import mobi.quasatec.Application
import app.ui.base.BaseMvpFragment
import mobil.zona.R

class TvWebViewDownloadFragment : BaseMvpFragment {
	lateinit var downloadButton: AppCompatButton
	lateinit var cancelButton: AppCompatButton
	var errorCode: Int = 0

	constructor() : super()

	constructor(code: Int) : super(Bundle().apply { putInt("BUNDLE_CODE", code) })

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
		val rootView: View = inflater.inflate(R.layout.view_tv_controller_webview_download, container, false)

		errorCode = args.getInt("BUNDLE_CODE")

		downloadButton = rootView.findViewById(R.id.downloadWebViewButton)
		cancelButton = rootView.findViewById(R.id.cancelButton)

		// Without touch mode, focus starts on download so that a remote can act on it at once.
		if (!rootView.isInTouchMode) {
			downloadButton.requestFocus()
		}

		// Ids 0 and 1 pick the result that TvControllerClickListener sends, and any id other than
		// 0 acts as cancel.
		downloadButton.setOnClickListener(TvControllerClickListener(this, 0))
		cancelButton.setOnClickListener(TvControllerClickListener(this, 1))

		return rootView
	}

	/**
	 * Back has the same effect as cancel: it reports RESULT_CANCELED and consumes the press.
	 */
	override fun handleBack(): Boolean {
		router.popCurrentController()
		targetController?.onActivityResult(errorCode, Activity.RESULT_CANCELED, null)
		return true
	}

	override fun initDependencies() {
		Application.requireComponent()
	}
}
