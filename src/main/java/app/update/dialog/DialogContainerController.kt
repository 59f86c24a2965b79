/*
 * Hosts the update dialog in a child router and relays its answer to this controller's own target.
 * onCreateView pushes an UpdateDialogController whose target is this container. Its result arrives
 * in onActivityResult, which records the back flag, pops this container and forwards the same
 * result. If the container is destroyed before such a result arrives, the target gets a null
 * Intent instead.
 */
package app.update.dialog

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.RouterTransaction
import mobil.zona.R

class DialogContainerController : BaseMvpFragment() {

    companion object {
        const val REQUEST_CODE = 32948
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(
            R.layout.view_tv_dialog_container,
            container,
            false
        )

        val containerDialog = view.findViewById<ChangeHandlerFrameLayout>(R.id.dialogContainer)

        // The child router lives inside the dialogContainer view under the tag "DialogContainer".
        val childRouter = getChildRouter(containerDialog, "DialogContainer")

        val dialogController = UpdateDialogController()
        dialogController.targetController = this
        childRouter.pushController(RouterTransaction.with(dialogController))

        return view
    }

    /**
     * Stays null until a REQUEST_CODE result arrives. An Intent without BACK_FLAG_BUNDLE gives 0,
     * while a null Intent leaves it null.
     */
    private var backFlag: Int? = null

    override fun onDestroy() = if (backFlag == null) {
        targetController?.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null)
        super.onDestroy()
    } else super.onDestroy()

    override
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            REQUEST_CODE -> {
                backFlag = data?.getIntExtra("BACK_FLAG_BUNDLE", 0)

                // backFlag is set before router?.popCurrentController(), so a destroy reached from
                // there already sees it.
                router?.popCurrentController()

                targetController?.onActivityResult(requestCode, resultCode, data)
            }

            else -> {
            }
        }
    }
}
