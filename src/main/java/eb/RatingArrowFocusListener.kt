/*
 * Swaps a rating arrow's icon between its focused and normal drawables, using the increase arrow
 * for type 0 and the decrease arrow for any other type. It frames the shared rating container in
 * blue while an arrow is focused and clears the frame when focus leaves.
 */
package eb

import android.view.View

import mobil.zona.R

import mobi.quasatec.ui.tv_controller.filters.TvFiltersController

class RatingArrowFocusListener(val controller: TvFiltersController, val type: Int): View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.ic_arrow_increase_focused)
                    // If resources is null, the safe call yields null, so the container is left
                    // with no background.
                    controller.ratingPickerContainer.background = controller.resources?.getDrawable(R.drawable.shape_rectangle_blue)
                } else {
                    v.setBackgroundResource(R.drawable.ic_arrow_increase)
                    controller.ratingPickerContainer.background = null
                }
            }
            else -> {
                if (hasFocus) {
                    v.setBackgroundResource(R.drawable.ic_arrow_decrease_focused)
                    controller.ratingPickerContainer.background = controller.resources?.getDrawable(R.drawable.shape_rectangle_blue)
                } else {
                    v.setBackgroundResource(R.drawable.ic_arrow_decrease)
                    controller.ratingPickerContainer.background = null
                }
            }
        }
    }
}
