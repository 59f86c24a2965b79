/*
 * Shows one season's episodes as cards in a RecyclerView. onCreateViewHolder inflates a card and
 * gives each holder the click callback, the movie, the selected episode key and a corner radius,
 * and onBindViewHolder fills the card from the episodes list. A card whose episode_key equals the
 * selected key gets a blue border and a blue title. This adapter never calls onLastEpisode itself;
 * the enclosing season list calls it with the selected episode's index.
 */
package ea

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ImageLoader
import app.ui.listeners.ClickDispatcher
import com.bumptech.glide.Glide
import androidx.core.content.ContextCompat
import mobi.quasatec.data.model.Movie
import mobi.quasatec.provider.api.models.Episode
import mobil.zona.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class EpisodeAdapter(
    val onEpisodeClicked: (Episode) -> Unit,
    val movie: Movie,
    val selectedEpisodeKey: String?,
    val onLastEpisode: (Int) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    /**
     * The owner replaces this list and must then call a notify method, because the item count and
     * every bind read it directly.
     */
    var episodes: List<Episode> = emptyList()

    override fun getItemCount(): Int = episodes.size

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]
        // Reassigned on every bind, so a recycled holder always refers to the episode it currently
        // shows.
        holder.episode = episode


        // The badge visibility is set in both branches because a recycled holder keeps whatever
        // visibility its previous item left.
        if (episode.isWatched) {
            holder.watchedLayout.visibility = View.VISIBLE
        } else {
            holder.watchedLayout.visibility = View.GONE
        }
        // Both branches set the background and the title colour, so a card that was selected
        // before recycling is reset to the plain look.
        if (holder.episode?.episode_key == holder.episodeKey) {
            holder.coverLayout.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.selected_episode_blue_borders)
            holder.titleView.setTextColor(holder.itemView.resources.getColor(R.color.content_blue_color))
        } else {
            holder.coverLayout.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.background_cover_image)
            holder.titleView.setTextColor(holder.itemView.resources.getColor(R.color.toolbar_color))
        }
        holder.titleView.text =
            holder.itemView.resources.getString(R.string.episode_episode, episode.episode)
        // The duration is read from the movie, not the episode, so every card in the list shows
        // the same value.
        holder.durationView.text = holder.movie.duration

        // The cover is requested through ImageLoader with the movie and a placeholder. It is then
        // center-cropped before its corners are rounded with the radius read in
        // onCreateViewHolder.
        ImageLoader.load(holder.movie, Glide.with(holder.itemView), R.drawable.ic_episode_placeholder)
            .transform(CenterCrop(), RoundedCorners(holder.cornerRadius))
            .into(holder.coverImage)
    }

    class EpisodeViewHolder(
        view: View,
        onEpisodeClicked: (Episode) -> Unit,
        val movie: Movie,
        val episodeKey: String?,
        val cornerRadius: Int
    ) : RecyclerView.ViewHolder(view) {

        var episode: Episode? = null

        val coverImage = itemView.findViewById<AppCompatImageView>(R.id.episode_cover_iv)
        val titleView = itemView.findViewById<AppCompatTextView>(R.id.episode_title_tv)
        val durationView = itemView.findViewById<AppCompatTextView>(R.id.duration_tv)
        val watchedLayout = itemView.findViewById<LinearLayout>(R.id.watchedLayout)
        val coverLayout = itemView.findViewById<ConstraintLayout>(R.id.episode_cover_iv_layout)



        init {
            itemView.setOnClickListener(
                ClickDispatcher(
                    this,
                    onEpisodeClicked
                )
            )
        }

        companion object {
            private const val DEFAULT_POSITION = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        // Read in pixels each time a holder is created, so the rounding follows the screen
        // density.
        val cornerRadius =
            parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        return EpisodeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false),
            onEpisodeClicked,
            movie,
            selectedEpisodeKey,
            cornerRadius
        )
    }
}
