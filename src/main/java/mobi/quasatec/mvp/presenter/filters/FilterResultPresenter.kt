/*
 * Declares the filter result presenter, which holds the app data manager and shared preferences.
 * Its view runs each command once and never replays it.
 */
package mobi.quasatec.mvp.presenter.filters

import android.content.SharedPreferences
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.data.repositories.AppDataManager
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

class FilterResultPresenter(
        val appDataManager: AppDataManager,
        val sharedPreferences: SharedPreferences
) : MvpPresenter<FilterResultPresenter.FilterResultView>() {

    @OneExecution
    interface FilterResultView : MvpView {
        fun showSortingItems(items: List<SortingItem>)

        fun showTitle(title: String)

        fun setSortingVisible(visible: Boolean)
    }
}
