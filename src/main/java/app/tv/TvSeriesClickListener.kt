/*
 * Maps clicks on the TV series screen to sorting, reset or filters. It works like the movies
 * listener, except that action 1 resets and every other value opens the filters screen.
 */
package app.tv

import android.view.View
import mobi.quasatec.ui.tv_controller.TvSeriesController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import com.bluelinelabs.conductor.RouterTransaction

class TvSeriesClickListener(
    val controller: TvSeriesController,
    val action: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                this.controller.parentController?.let {
                    // Pushed on the parent controller's router, so nothing opens when there is no
                    // parent.
                    it.router.pushController(RouterTransaction.with(
                        TvSortingFilterController(2101).also {
                            it.targetController = this.controller
                        }
                    ))
                }
            }
            1 -> {
                val presenter = this.controller.presenter
                // Filters are cleared before loadSeries so the reload shows the unfiltered list;
                // unlike the movies reset, no flag is set on the presenter.
                presenter.filtersRepository.clearAllFilters()
                presenter.loadSeries()
            }
            else -> {
                this.controller.parentController?.let {
                    it.router.pushController(RouterTransaction.with(
                        TvFiltersController(false).also {
                            it.targetController = this.controller
                        }
                    ))
                }
            }
        }
    }
}
