/*
 * Shows the chosen episode through the seasons controller's presenter view state, and ignores
 * episodes whose isEnable flag is false.
 */
package app.tv.player

import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.ui.tv_controller.player.TvPlayerSeasonsController

class EpisodeEnabledCallback(val controller: TvPlayerSeasonsController) : (Episode) -> Unit{
    override fun invoke(episode: Episode) {
        if (!episode.isEnable) return
        controller.presenter.apply {
            viewState.showEpisode(episode)
        }
    }
}
