/*
 * Handles clicks in the genre filter: types 0 and 1 both call the view state's resetGenres. Any
 * other type clears the genre selection and applies it.
 */
package eb

import android.view.View

import mobi.quasatec.ui.tv_controller.filters.TvGenreFilterController

class GenreFilterListener(
    val controller: TvGenreFilterController,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> controller.presenter.viewState.resetGenres()
            1 -> controller.presenter.viewState.resetGenres()
            else -> {
                val presenter = controller.presenter
                // This is passed as an empty set. The stored genres and selectedGenreIds are both
                // cleared before selectGenresApply runs.
                presenter.filtersRepository.saveGenres(emptyList<Nothing>().toSet())
                presenter.selectedGenreIds = emptyList()
                presenter.selectGenresApply()
            }
        }
    }
}
