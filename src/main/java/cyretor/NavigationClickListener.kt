package cyretor

import android.util.Log
import android.view.View
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorDetailController

class NavigationClickListener(val controller: CyreTorDetailController, val mode: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Mode 0 logs and shows the progress indicator; every other mode value hides it.
        when(mode){
            0 -> {
                Log.d("Navigation", "handleBack by Toolbar")
                controller.presenter.viewState.showProgress()
            }
            else -> {
                controller.presenter.viewState.hideProgress()
            }
        }
    }
}
