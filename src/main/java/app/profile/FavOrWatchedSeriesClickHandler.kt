/*
 * Adapts FavOrWatchedSeriesController to a (Movie) -> Unit callback; each item goes to the
 * presenter's viewState.showSeries.
 */
package app.profile

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.profile.FavOrWatchedSeriesController

class FavOrWatchedSeriesClickHandler(
    private val controller: FavOrWatchedSeriesController
) : (Movie) -> Unit {

    override fun invoke(series: Movie) {
        controller.presenter.viewState.showSeries(series)
    }
}
