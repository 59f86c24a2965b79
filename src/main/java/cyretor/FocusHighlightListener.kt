/*
 * Highlights a collection row while its "show all" button or title has focus. Gaining focus gives
 * the button a blue rectangle background and turns the title blue. Losing focus clears the button
 * background and turns the title white. The row's view serves only as the context for resolving
 * colors. Each mode changes the same two views, so focus on either control sets the look of both.
 */
package cyretor

import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import mobil.zona.R

// mode 0 listens on the "show all" button, any other mode on the row title
class FocusHighlightListener(val holder: CollectionAdapter.CollectionViewHolder, val view: View, val mode: Int) : View.OnFocusChangeListener{
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when(mode){
            0 -> {
                    if (hasFocus) {
                        holder.showAllButton.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                        holder.title.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.content_blue_color
                            )
                        )
                    } else {
                        // Resource id 0 removes the background drawable, whereas the other
                        // branch's lost-focus path sets a transparent color instead.
                        holder.showAllButton.setBackgroundResource(0)
                        holder.title.setTextColor(
                            ContextCompat.getColor(
                                view.context,
                                R.color.white
                            )
                        )
                    }
            }
            else -> {
                if (hasFocus) {
                    holder.showAllButton.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    holder.title.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.content_blue_color
                        )
                    )
                } else {
                    holder.showAllButton.setBackgroundColor(Color.TRANSPARENT)
                    holder.title.setTextColor(
                        ContextCompat.getColor(
                            view.context,
                            R.color.white
                        )
                    )
                }
            }
        }
    }
}
