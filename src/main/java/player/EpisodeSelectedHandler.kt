/*
 * Forwards a selected episode to the player presenter's view state for display, ignoring episodes
 * that are not enabled.
 */
package player

import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.ui.controller.player.PlayerSeasonsController

class EpisodeSelectedHandler(val controller: PlayerSeasonsController) : (Episode) -> Unit {
    override fun invoke(episode: Episode) {
        if(episode.isEnable) {
            controller.presenter.viewState.showEpisode(episode)
        }
    }
}
