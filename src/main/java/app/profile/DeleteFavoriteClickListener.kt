package app.profile

import android.view.View
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController

class DeleteFavoriteClickListener(
    private val controller: DeleteFavoriteController,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // kind 0 only pops the screen; any other kind sends the current selection and state
        // to the view.
        when (kind) {
            0 -> {
                controller.router.popCurrentController()
            }
            else -> {
                val presenter = controller.presenter
                val selection = controller.selectionTracker!!.selection.toList()
                // A null state throws IllegalStateException instead of reaching showDeletedIds.
                val state = controller.moviesState
                presenter.viewState.showDeletedIds(
                    selection,
                    state ?: error("state is null in fun applySelection")
                )
            }
        }
    }
}
