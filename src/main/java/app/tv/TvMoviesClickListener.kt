/*
 * Maps clicks on the TV movies screen to one of three actions: open sorting, open filters, or
 * clear the filters and reload.
 */
package app.tv

import android.view.View
import mobi.quasatec.ui.tv_controller.TvMoviesController
import mobi.quasatec.ui.tv_controller.filters.TvFiltersController
import mobi.quasatec.ui.tv_controller.filters.TvSortingFilterController
import com.bluelinelabs.conductor.RouterTransaction

class TvMoviesClickListener(
    val controller: TvMoviesController,
    val action: Int
): View.OnClickListener {
    override fun onClick(view: View?) {
        when(action){
            0 -> {
                this.controller.parentController?.let {
                    // Pushed on the parent controller's router rather than this controller's, so
                    // nothing opens without a parent; targetController links the new screen back
                    // to this movies controller.
                    it.router.pushController(RouterTransaction.with(
                        TvSortingFilterController(2101).also {
                            it.targetController = this.controller
                        }
                    ))
                }
            }
            1 -> {
                this.controller.parentController?.let {
                    it.router.pushController(RouterTransaction.with(
                        TvFiltersController(true).also {
                            it.targetController = this.controller
                        }
                    ))
                }
            }
            else -> {
                val presenter = this.controller.presenter
                // Filters are cleared before loadMovies so the reload runs without them.
                presenter.setMovieFlag()
                presenter.filtersRepository.clearAllFilters()
                presenter.loadMovies()
            }
        }
    }
}
