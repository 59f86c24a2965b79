/*
 * Refreshes the controller's rating text on every range slider change, user-made or not, and
 * ignores the passed value.
 */
package app.ui.listeners

import mobi.quasatec.ui.controller.filters.FiltersController

import com.google.android.material.slider.RangeSlider

class FiltersSliderListener(
    private val controller: FiltersController
): RangeSlider.OnChangeListener {

    override fun onValueChange(
        slider: RangeSlider, value: Float, fromUser: Boolean
    ) {
        controller.updateRatingText()
    }
}
