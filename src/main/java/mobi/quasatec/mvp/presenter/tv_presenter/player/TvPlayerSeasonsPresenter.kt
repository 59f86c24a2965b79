/*
 * Declares the seasons presenter, which holds a SharedPreferences instance and defines its view
 * contract but issues no view commands of its own. showSeasons is replayed to a reattached view,
 * while showEpisode is delivered only once.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player

import android.content.SharedPreferences

import mobi.quasatec.data.model.Season
import mobi.quasatec.provider.api.models.Episode

import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class TvPlayerSeasonsPresenter(val sharedPrefsEpisodes: SharedPreferences) : MvpPresenter<TvPlayerSeasonsPresenter.TvPlayerSeasonsView>() {

    @AddToEnd
    interface TvPlayerSeasonsView : MvpView {
        fun showSeasons(seasons: List<Season>)

        @OneExecution
        fun showEpisode(episode: Episode)
    }
}
