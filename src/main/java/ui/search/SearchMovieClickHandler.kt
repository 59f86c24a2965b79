/*
 * When a search result is picked, shows that movie and then saves the search field's current text
 * as the last query.
 */
package ui.search

import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.tv_controller.search.TvSearchController

class SearchMovieClickHandler constructor(private val controller: TvSearchController) :
    (Movie) -> Unit {
    override fun invoke(movie: Movie) {
        controller.presenter.viewState.showMovie(movie)
        controller.presenter.repository.saveIntoLastQuery(
            controller.searchField.text.toString()
        )
    }
}
