package mobi.quasatec.ui.recycler.layoutmanagers

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager

class TvLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) : LinearLayoutManager(
    context,
    orientation,
    reverseLayout
) {
    // Keeps focus on the first and last items instead of letting it leave the list
    override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
        // Returning the focused view ends the focus search, so the key press is swallowed at
        // either end of the list.
        if (getPosition(focused) == itemCount - 1 && direction == View.FOCUS_RIGHT
            || getPosition(focused) == 0 && direction == View.FOCUS_LEFT
        ) {
            return focused
        }
        // Null lets the default focus search run.
        return null
    }
}
