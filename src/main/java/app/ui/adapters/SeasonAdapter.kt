/*
 * Lists the seasons of one movie as rows, and each row holds a horizontal inner list of its
 * episodes. expandedStates, keyed by adapter position, keeps each row's expanded flag across
 * recycling; the onExpanded lambda given to every holder writes it. Each bind creates a fresh
 * EpisodeAdapter, fills it with the season's episodes and forwards episode clicks to
 * onEpisodeClicked. When a row's container gains focus, the holder shows the inner list and moves
 * focus into it. The caller must set seasons before binding.
 */
package app.ui.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui.actions.ControllerClickListener

import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Season
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager

import mobil.zona.R

class SeasonAdapter(
    private val onEpisodeClicked: (Episode) -> Unit,
    private val movie: Movie,
    private val selectedEpisodeKey: String?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter, so the caller must call a notify method
     * afterwards.
     */
    var seasons: List<Season> = emptyList()

    /**
     * A position with no entry counts as collapsed. Keys are not shifted when seasons are inserted
     * or removed.
     */
    private val expandedStates = mutableMapOf<Int, Boolean>()

    override fun getItemCount() = seasons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_season, parent, false)
        return SeasonViewHolder(view, { isExpanded, position ->
            expandedStates[position] = isExpanded
        }, { episode -> onEpisodeClicked(episode) }, movie, selectedEpisodeKey)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SeasonViewHolder
        val season = seasons[position]
        vh.season = season
        // Reads vh.adapterPosition rather than the position parameter; a missing or false entry
        // gives false.
        vh.expanded = expandedStates[vh.adapterPosition] == true
        vh.titleView.text = season.title

        // Обновление видимости списка в зависимости от сохранённого состояния
        vh.innerRecycler.visibility = if (vh.expanded) View.VISIBLE else View.GONE

        // Всегда устанавливаем адаптер и layoutManager
        vh.innerAdapter = EpisodeAdapter(
            onEpisodeClicked = { episode ->
                vh.onEpisodeClicked(episode)
            },
            movie = vh.movie,
            selectedEpisodeKey = vh.episodeKey,
            onLastEpisode = { _ ->
            }
        )

        // A new EpisodeAdapter and TvLinearLayoutManager are installed on every bind, so a rebound
        // row does not keep the inner list's earlier scroll state.
        vh.innerRecycler.apply {
            adapter = vh.innerAdapter
            layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            layoutManager = layoutManager
            // Tells the inner RecyclerView that content changes will not alter its own size, so it
            // can skip relayout when items change.
            setHasFixedSize(true)
        }

        // Обновление списка эпизодов
        vh.innerAdapter?.apply {
            // A null season or null episode list gives an empty list.
            episodes = vh.season?.episodes.orEmpty()

            // Each episode whose key equals selectedEpisodeKey reports its index to the adapter's
            // onLastEpisode. For example, keys [a, b, c] with b selected give onLastEpisode(1).
            // indexOf returns the first equal element, so duplicates report the first match.
            episodes.forEach { ep ->
                if (ep.episode_key == selectedEpisodeKey) {
                    onLastEpisode(episodes.indexOf(ep))
                }
            }
            // A full refresh is needed because the whole episode list was replaced.
            notifyDataSetChanged()
        }
    }

    /**
     * Not an inner class, so it carries the movie, the episode key and the callbacks itself.
     */
    class SeasonViewHolder(
        view: View,
        val onExpanded: (isExpanded: Boolean, position: Int) -> Unit,
        val onEpisodeClicked: (Episode) -> Unit,
        val movie: Movie,
        val episodeKey: String?
    ) : RecyclerView.ViewHolder(view), View.OnFocusChangeListener {
        var season: Season? = null
        var expanded = false
        var innerAdapter: EpisodeAdapter? = null

        val titleView: TextView = view.findViewById(R.id.title_season_name)
        val expandButton: ImageView = view.findViewById(R.id.expandBtn)
        val containerRow: ConstraintLayout = view.findViewById(R.id.containerSeasonRow)
        val innerRecycler: RecyclerView = view.findViewById(R.id.inner_recycler_series)

        /**
         * The holder is the single focus listener for four views, and onFocusChange tells them
         * apart by identity.
         */
        init {
            titleView.setOnFocusChangeListener(this)
            expandButton.setOnFocusChangeListener(this)
            containerRow.setOnFocusChangeListener(this)
            innerRecycler.setOnFocusChangeListener(this)


            itemView.setOnClickListener(ControllerClickListener(this))
        }

        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            // Gaining focus shows the list, scrolls it to the first episode and hands it focus;
            // losing focus does not hide it. Neither case updates expanded or expandedStates.
            if (v == containerRow) {
                Log.d("Focus", "${titleView.text}, hasFocus:${hasFocus}")
                if (hasFocus) {
                    innerRecycler.visibility = View.VISIBLE
                    innerRecycler.scrollToPosition(0)
                    innerRecycler.requestFocus()
                }
            } else if (v == innerRecycler) {
                Log.d("Focus", "innerRV, hasFocus:${hasFocus}")
            } else {
                // Views other than the container row and the inner list are only logged.
                Log.d("Focus", "${v.toString()}, hasFocus:${hasFocus}")
            }
        }
    }
}
