package app.ui.listeners

import mobi.quasatec.ui.controller.filters.FiltersController

import sliders.OnSliderChangeListener

class FiltersSliderListener(
    private val controller: FiltersController
): OnSliderChangeListener {

    /**
     * The value and origin are ignored, so the text refreshes on programmatic changes too.
     */
    override fun onSliderChanged(
        slider: Any, value: Float, fromUser: Boolean
    ) {
        controller.updateRatingText()
    }
}
