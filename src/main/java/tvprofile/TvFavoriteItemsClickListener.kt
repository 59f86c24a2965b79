package tvprofile

import android.view.View
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController

// type selects which button of the favorites screen this listener serves
class TvFavoriteItemsClickListener(private val controller: TvFavoriteItemsController, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        with(controller) {
            when (type) {
                0 -> {
                    // The adapter on screen decides which selection is handed over; the !! throws
                    // if that adapter's reference is null.
                    when (mRecyclerView.adapter) {
                        movieAdapter -> presenter.favoriteIds = movieAdapter?.idsToDelete!!
                        channelAdapter -> presenter.selectedNames = channelAdapter?.idsToDelete!!
                    }
                    // Runs after the selection is copied, and runs even when neither adapter
                    // matches.
                    presenter.removeFavorites()
                }
                1 -> {
                    when (presenter.isSelectionMode) {
                        // Outside selection mode calls k.z(); inside it only leaves selection
                        // mode.
                        false -> k.z()
                        true -> {
                            presenter.setIsSelectionMode(false)
                        }
                    }
                }
                2 -> {
                    presenter.setIsSelectionMode(true)
                    // Focus moves to the delete button once selection mode is on.
                    mDeleteButton.run {
                        requestFocus()
                    }

                }
                else -> {
                    presenter.setIsSelectionMode(false)
                }
            }
        }
    }
}
