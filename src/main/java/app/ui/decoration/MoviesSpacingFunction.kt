/*
 * Sets item offsets for a two-column grid. The first and last rows get edgeSpacing outside, and
 * the two columns split itemSpacing between them.
 */
package app.ui.decoration

import android.graphics.Rect

import mobi.quasatec.ui.controller.catalog.MoviesController

class MoviesSpacingFunction(
    private val edgeSpacing: Int,
    private val controller: MoviesController,
    private val itemSpacing: Int,
) : (Int, Rect) -> Unit {

    override fun invoke(position: Int, output: Rect) = with(output) {
        top = if (position in 0..1) { edgeSpacing } else { itemSpacing }
        // the items of the last row also get the edge spacing below them
        if (position / 2 == (controller.mAdapter.itemCount - 1) / 2 && position < controller.mAdapter.itemCount) {
            bottom = edgeSpacing
        }
        if (position % 2 == 0) {
            left = itemSpacing
            right = itemSpacing / 2
        } else {
            right = itemSpacing
            left = itemSpacing / 2
        }
    }
}
