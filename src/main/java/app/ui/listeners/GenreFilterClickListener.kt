package app.ui.listeners

import android.view.View
import mobi.quasatec.ui.controller.filters.GenreFilterController

/**
 * Key 0 shows loading. Any other key clears the tracker's selection and does nothing while the tracker
 * is null.
 */
class GenreFilterClickListener(@JvmField val controller: GenreFilterController, @JvmField val key: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (key) {
            0 -> controller.presenter.viewState.showLoading()
            else -> controller.selectionTracker?.clearSelection()
        }
    }
}
