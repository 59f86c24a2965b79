package app.profile

import android.view.View
import mobi.quasatec.mvp.presenter.profile.DeletePresenter
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import app.tasks.e_2

class DeleteFavoriteClickListener(
    private val controller: DeleteFavoriteController,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // kind 0 only calls controller.k.z(); any other kind sends the current selection and state
        // to the view.
        when (kind) {
            0 -> {
                controller.k.z()
            }
            else -> {
                val presenter = controller.presenter
                val selection = (controller.tracker as e_2?)?.a!!.toList()
                // A null state throws IllegalStateException instead of reaching showDeletedIds.
                val state = controller.state
                (presenter.viewState as DeletePresenter.DeleteView).showDeletedIds(
                    selection,
                    state ?: error("state is null in fun applySelection")
                )
            }
        }
    }
}
