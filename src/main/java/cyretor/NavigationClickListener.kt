/*
 * Click listener that acts on the detail controller's presenter view state, opening filters or
 * popping the detail controller by the mode fixed at construction; any nonzero mode, negative
 * included, pops.
 */
package cyretor

import android.util.Log
import android.view.View
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorDetailController

class NavigationClickListener(val controller: CyreTorDetailController, val mode: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Mode 0 logs and calls openFilters; every other mode value calls popDetailsController.
        when(mode){
            0 -> {
                Log.d("Navigation", "handleBack by Toolbar")
                controller.presenter.viewState.openFilters()
            }
            else -> {
                controller.presenter.viewState.popDetailsController()
            }
        }
    }
}
