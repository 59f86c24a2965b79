/*
 * Declares the sorting presenter, which reads a movie flag once when built, and the contract of
 * its paged-list view.
 */
package mobi.quasatec.mvp.presenter.filters

import android.content.SharedPreferences
import androidx.paging.PagingData
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.MoviesRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution
import app.view.BaseView

class SortingPresenter(val moviesRepository: MoviesRepository, sharedPrefsFlagIsMovie: SharedPreferences) : MvpPresenter<SortingPresenter.SortingView>() {
    /**
     * Read once from the key "FLAG_IS_MOVIE_OR_NOT", and true when the key is absent. Later
     * changes to the preferences do not update it.
     */
    val isMovie: Boolean = sharedPrefsFlagIsMovie.getBoolean("FLAG_IS_MOVIE_OR_NOT", true)

    /**
     * The paging data and list clearing are replayed to a reattached view, while hiding the loader
     * and the sorting dialog run once.
     */
    @AddToEnd
    interface SortingView : MvpView, BaseView {
        fun showPagingData(moviesData: PagingData<Movie>)

        @OneExecution
        fun hideLoading()

        @OneExecution
        fun showSortingDialog()

        fun clearList()
    }
}
