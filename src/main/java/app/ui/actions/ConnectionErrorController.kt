/*
 * Shows a connection-error screen whose error code travels in the argument bundle. onCreateView
 * reads the code into errorCode and wires the retry text to a ControllerClickListener, which acts
 * on that code. handleBack uses the same code to decide whether to also close the player screen.
 */
package app.ui.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ui.base.BaseMvpFragment
import mobi.quasatec.Application
import mobil.zona.R

class ConnectionErrorController : BaseMvpFragment {
    var errorCode:Int = 0

    constructor()

    constructor(errorCode: Int) : super(Bundle().apply { putInt(BUNDLE_CODE, errorCode) })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val view = inflater.inflate(R.layout.view_controller_connection_error, container, false)

        // Bundle.getInt returns 0 when the key is absent, which is the case after the no-arg
        // constructor.
        errorCode = args.getInt(BUNDLE_CODE)

        val tryToConnect: TextView = view.findViewById(R.id.try_to_connect_text_view)
        tryToConnect.setOnClickListener(ControllerClickListener(this))

        return view
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
    }

    override fun initDependencies() {
        Application.requireComponent()
    }


    override fun handleBack(): Boolean {
        // For 76846, back also pops the controller tagged player_controller, if the router has
        // one, before the default handling runs.
        if (errorCode == 76846) {
            val playerController = router?.getControllerWithTag("player_controller")
            playerController?.let { router?.popController(it) }
        }
        return super.handleBack()
    }

    companion object {
        private val BUNDLE_CODE = "BUNDLE_CODE"
    }
}
