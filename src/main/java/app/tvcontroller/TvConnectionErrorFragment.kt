/*
 * Shows a connection-error screen whose code is passed in the args bundle under "BUNDLE_CODE" and
 * read back when the view is built. Back pops this controller and then reports that code to the
 * target controller as the request code with RESULT_OK.
 */
package app.tvcontroller

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.actions.ControllerClickListener
import app.ui.base.BaseMvpFragment
import mobi.quasatec.Application
import mobil.zona.R

class TvConnectionErrorFragment : BaseMvpFragment {
	lateinit var textView: TextView
	/**
	 * The no-arg constructor stores no code, so this keeps its default unless args carries one.
	 */
	var errorCode: Int = 0

	constructor() : super()

	constructor(code: Int) : super(Bundle().apply { putInt("BUNDLE_CODE", code) })

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
		val rootView: View = inflater.inflate(R.layout.view_tv_controller_connection_error, container, false)

		errorCode = args.getInt("BUNDLE_CODE")

		textView = rootView.findViewById(R.id.try_to_connect_text_view)

		// Outside touch mode, such as with a remote or D-pad, focus must start on the text so key
		// presses reach it.
		if (!rootView.isInTouchMode) {
			textView.requestFocus()
		}

		textView.setOnClickListener(ControllerClickListener(this))

		return rootView
	}

	override fun handleBack(): Boolean {
		router.popCurrentController()
		targetController?.onActivityResult(errorCode, Activity.RESULT_OK, null)
		// Returning true marks the back press as handled.
		return true
	}

	override fun initDependencies() {
		Application.requireComponent()
	}
}
