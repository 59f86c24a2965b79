/*
 * Forwards each clicked episode to the onEpisodeClicked method of the given season holder.
 */
package app.ui.adapters

import mobi.quasatec.provider.api.models.Episode

class EpisodeClickHandler(private val holder:SeasonAdapter.SeasonViewHolder) :
    (Episode) -> Unit {
    override fun invoke(episode: Episode) {
        holder.onEpisodeClicked(episode)
    }
}
