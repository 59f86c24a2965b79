package app.recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Item offsets computed per adapter position by [offsetFunction], which fills the given Rect. */
class OffsetDecoration(private val offsetFunction: (Int, Rect) -> Unit) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) offsetFunction(position, outRect)
    }
}
