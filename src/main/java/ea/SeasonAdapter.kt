/*
 * Shows expandable season rows, each holding a horizontal EpisodeAdapter list of that season's
 * episodes. Expansion state lives in expandedStates, keyed by adapter position. The map is written
 * only through each holder's onExpanded callback, which onCreateViewHolder wires to it. On every
 * bind the row is styled from the stored state and a new EpisodeAdapter is built. If the selected
 * episode key is in the season, the row is expanded, its state is stored and the inner list
 * scrolls to that episode.
 */
package ea

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickDispatcher
import androidx.core.content.ContextCompat
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.provider.api.models.Episode
import mobil.zona.R

class SeasonAdapter(
    private val onEpisodeClicked: (Episode) -> Unit,
    private val movie: Movie,
    private val selectedEpisodeKey: String?
) : RecyclerView.Adapter<SeasonAdapter.SeasonViewHolder>() {

    /**
     * Indices in expandedStates refer to positions in this list, so replacing it leaves the old
     * expansion flags on the same indices.
     */
    var seasons: List<Season> = emptyList()

    /**
     * A missing entry counts as collapsed. Entries are only ever set here, never removed.
     */
    private val expandedStates: MutableMap<Int, Boolean> = mutableMapOf()

    override fun getItemCount(): Int = seasons.size

    override fun onBindViewHolder(holder: SeasonViewHolder, position: Int) {


        val season = seasons[position]
        holder.season = season

        // For example, a new adapter starts with an empty map, so every row binds collapsed until
        // something writes true for its position.
        holder.expanded = expandedStates[holder.adapterPosition] ?: false

        holder.titleView.text = season.title

        // The container and the inner list are shown or hidden together; GONE reduces the row to
        // its header.
        holder.episodesContainer.visibility = if (holder.expanded) View.VISIBLE else View.GONE
        holder.episodesRecycler.visibility = if (holder.expanded) View.VISIBLE else View.GONE

        // Each branch sets the icon, the background and the title colour, so a recycled holder
        // never keeps the look of the other state.
        if (holder.expanded) {
            holder.expandIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_colllapsed_true
                )
            )
            holder.containerRow.background =
                holder.itemView.resources.getDrawable(R.drawable.ripple_background_selected)
            holder.titleView.setTextColor(holder.itemView.context.resources.getColor(R.color.content_blue_color))

        } else {
            holder.containerRow.background =
                holder.itemView.resources.getDrawable(R.drawable.ripple_background_unselected)
            holder.expandIcon.setImageDrawable(
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.ic_collapsed_season)
            )

            holder.titleView.setTextColor(
                holder.itemView.context.resources.getColor(
                    R.color.selected_item_color
                )
            )
        }


        // Forwards through the holder's callback, which onCreateViewHolder filled with this
        // adapter's onEpisodeClicked.
        val onEpisodeClick: (Episode) -> Unit = { episode ->
            holder.onEpisodeClicked.invoke(episode)
        }

        // Called with the selected episode's index during bind. It sets the expanded flag, records
        // the flag through onExpanded, applies expanded styling and scrolls
        // the inner list to that index.
        val onLastEpisodeOnScroll: (Int) -> Unit = { scrollToPosition ->

            holder.expanded = true
            holder.onExpanded.invoke(holder.expanded, holder.adapterPosition)
            holder.episodesContainer.visibility = if (holder.expanded) View.VISIBLE else View.GONE
            holder.episodesRecycler.visibility = if (holder.expanded) View.VISIBLE else View.GONE
            holder.expandIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.ic_colllapsed_true
                )
            )
            holder.containerRow.background =
                holder.itemView.resources.getDrawable(R.drawable.ripple_background_selected)
            holder.titleView.setTextColor(holder.itemView.context.resources.getColor(R.color.content_blue_color))
            holder.episodesRecycler.scrollToPosition(scrollToPosition)
        }
        // A new inner adapter and layout manager are made on every bind, so nothing from the
        // previously bound season stays in the inner list.
        holder.episodeAdapter = EpisodeAdapter(
            onEpisodeClick,
            holder.movie,
             holder.selectedEpisodeKey,
            onLastEpisodeOnScroll
        )

        holder.episodesRecycler.apply {
            adapter = holder.episodeAdapter
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // Tells the inner RecyclerView that its size does not change when its contents change.
            setHasFixedSize(true)
        }
        holder.episodeAdapter?.apply {
            // The episodes are assigned before the search, so the index found matches the list the
            // inner adapter shows.
            episodes = holder.season?.episodes ?: emptyList()

            // report the position of the selected episode within this season
            for(selectedEpisode in episodes) {
                if(selectedEpisode.episode_key == selectedEpisodeKey) {

                    // For example, keys k1, k2, k3 with selected key k2 give pos 1. The row then
                    // expands and the inner list scrolls to its second card.
                    val pos = episodes.indexOf(selectedEpisode)
                    onLastEpisode.invoke(pos)
                }

            }
            // Runs after the search, so the expansion the search triggers is already applied
            // within this same bind.
            notifyDataSetChanged()
        }
    }

    class SeasonViewHolder(
        view: View,
        val onExpanded: (Boolean, Int) -> Unit,
        val onEpisodeClicked: (Episode) -> Unit,
        val movie: Movie,
        val selectedEpisodeKey: String?

    ) : RecyclerView.ViewHolder(view) {
        /**
         * Copied from expandedStates on each bind and set to true when the selected episode is
         * found.
         */
        var expanded = false

        var season: Season? = null
        var episodeAdapter: EpisodeAdapter? = null

        val titleView = itemView.findViewById<TextView>(R.id.title_season_name)
        val expandIcon = itemView.findViewById<ImageView>(R.id.expandBtn)
        val episodesContainer = itemView.findViewById<LinearLayout>(R.id.recycler_container)
        val episodesRecycler = itemView.findViewById<RecyclerView>(R.id.inner_recycler_series)
        var containerRow = itemView.findViewById<ConstraintLayout>(R.id.containerSeasonRow)

        init {
            itemView.setOnClickListener(ClickDispatcher(this, view))
        }



        companion object {
            private const val DEFAULT_POSITION = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeasonViewHolder {
        // The row is inflated with the RecyclerView as root but not attached, because RecyclerView
        // attaches it itself. The lambda stores each holder's expansion flag under the position it
        // reports.
        return SeasonViewHolder(
            ViewInflater.inflate(parent, "parent", R.layout.item_season, parent, false),
            { expanded, position ->
                expandedStates[position] = expanded
            },
            onEpisodeClicked,
            movie,
             selectedEpisodeKey

        )
    }


}
