/*
 * Handles the buttons of the favorites screen by type: 0 deletes the selected items, 1 goes back
 * or leaves selection mode, 2 enters selection mode, and any other value leaves it. Every branch
 * works on the controller's presenter, recycler view or router.
 */
package tvprofile

import android.view.View
import mobi.quasatec.ui.tv_controller.profile.ActionFavoriteItems
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController

// type selects which button of the favorites screen this listener serves
class TvFavoriteItemsClickListener(private val controller: TvFavoriteItemsController, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        with(controller) {
            when (type) {
                0 -> {
                    // Ids are copied from whichever adapter is attached; if it is neither, DELETE
                    // still runs with whatever ids the presenter already held.
                    when (mRecyclerView.adapter) {
                        movieAdapter -> mPresenter.favoriteIds = movieAdapter?.idsToDelete!!
                        channelAdapter -> mPresenter.selectedNames = channelAdapter?.idsToDelete!!
                    }
                    mPresenter.onAction(ActionFavoriteItems.DELETE)
                }
                1 -> {
                    when (mPresenter.isSelectionMode) {
                        // Outside selection mode pops the screen; inside it only leaves selection
                        // mode.
                        false -> router.popCurrentController()
                        true -> {
                            mPresenter.setSelectionMode(false)
                        }
                    }
                }
                2 -> {
                    mPresenter.setSelectionMode(true)
                    // Focus jumps to the delete button right after selection mode starts.
                    mDeleteButton.run {
                        requestFocus()
                    }

                }
                else -> {
                    mPresenter.setSelectionMode(false)
                }
            }
        }
    }
}
