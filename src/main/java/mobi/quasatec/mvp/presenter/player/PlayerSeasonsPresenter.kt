/*
 * Holds a SharedPreferences and declares the seasons view contract, with no logic of its own.
 */
package mobi.quasatec.mvp.presenter.player

import android.content.SharedPreferences
import mobi.quasatec.data.model.Season
import mobi.quasatec.provider.api.models.Episode
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEnd
import moxy.viewstate.strategy.alias.OneExecution

class PlayerSeasonsPresenter(
    val sharedPrefsEpisodes: SharedPreferences
) : MvpPresenter<PlayerSeasonsPresenter.SeasonsView>() {

    /**
     * AddToEnd queues every showSeasons call for replay, while showEpisode's OneExecution delivers
     * each episode once.
     */
    @AddToEnd
    interface SeasonsView : MvpView {
        fun showSeasons(seasons: List<Season>)

        @OneExecution
        fun showEpisode(episode: Episode)
    }
}
