/*
 * Sets item offsets by position: positions 0 and 1 take firstRowTop on top, later ones spacing;
 * bottom is never set.
 */
package app.profile

import android.graphics.Rect

class ItemSpacingOffsets(
    private val firstRowTop: Int,
    private val spacing: Int
) : (Int, Rect) -> Unit {

    override fun invoke(itemPosition: Int, outRect: Rect) {
        outRect.top = if (itemPosition in 0..1) 1 else 0
        outRect.top = if (outRect.top != 0) firstRowTop else spacing
        // Even positions get full spacing left and half right, odd the reverse: spacing 16,
        // position 2 gives left 16, right 8.
        if (itemPosition % 2 == 0) {
            outRect.left = spacing
            outRect.right = spacing / 2
        } else {
            outRect.right = spacing
            outRect.left = spacing / 2
        }
    }
}
