/*
 * Updates the delete screen's controls after each selection change: any selection shows the
 * checkbox container and cancel item and enables the delete button in white; none hides them and
 * disables it.
 */
package app.profile

import android.view.View
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import mobil.zona.R
import androidx.recyclerview.selection.SelectionTracker

class DeleteSelectionObserver(
    private val controller: DeleteFavoriteController
) : SelectionTracker.SelectionObserver<Long>() {

    override fun onSelectionChanged() {
        val controller = controller
        val count = controller.selectionTracker!!.selection.size()
        val allItemsVisible = count > 0
        val allItemsCount = controller.adapter?.movies?.size ?: 0
        // With 4 movies the box checks only at 4 selected; with no adapter, at 0 selected.
        controller.checkbox.isChecked = count == allItemsCount
        controller.checkboxContainer.visibility = if (allItemsVisible) View.VISIBLE else View.GONE
        controller.deleteBt.isEnabled = allItemsVisible
        controller.deleteBt.setTextColor(
            controller.resources!!.getColor(
                if (allItemsVisible) R.color.white else R.color.selected_item_color
            )
        )
        controller.cancelItem.isVisible = allItemsVisible
    }
}
