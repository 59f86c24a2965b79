/*
 * Remembers whether the catalog shows movies by saving a boolean under FLAG_IS_MOVIE_OR_NOT.
 * Commands of the nested view run once and are not replayed when the view reattaches.
 */
package mobi.quasatec.mvp.presenter.catalog

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.MvpPresenter
import moxy.MvpView
import moxy.presenterScope
import moxy.viewstate.strategy.alias.OneExecution

class CatalogPresenter(private val sharedPrefsFlag: SharedPreferences) : MvpPresenter<CatalogPresenter.CatalogView>() {

    @OneExecution
    interface CatalogView : MvpView {
        fun showText(text: String)
    }

    fun saveMovieFlag(isMovie: Boolean) {
        presenterScope.launch {
            // apply() writes asynchronously, and the edit itself is also moved off the main
            // thread.
            withContext(Dispatchers.Default) { sharedPrefsFlag.edit().putBoolean("FLAG_IS_MOVIE_OR_NOT", isMovie).apply() }
        }
    }
}
