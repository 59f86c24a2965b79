/*
 * Shows the name of the stored sorting by finding its id in the app's sorting list.
 */
package app.movie.status

import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class SortingNameUpdater(private val presenter: TvMoviesPresenter) {
    fun update() {
        val id = presenter.filtersRepository.sorting
        val sorting = presenter.appDataManager.sorting

        if (sorting != null) {
            // Each matching entry is shown, and a null list or no match shows nothing.
            for (item in sorting) {
                if (item.id == id) {
                    presenter.viewState.showSortingName(item.name)
                }
            }
        }
    }
}
