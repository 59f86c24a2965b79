/*
 * Lists the episodes of one movie as cards, marking watched ones and highlighting the one whose
 * key matches the key given at construction. The episodes list starts empty and is read directly
 * by getItemCount and onBindViewHolder, so a caller that replaces it must also notify the adapter.
 * Clicks go through a ClickDispatcher set once per holder in its init block. Focus handling is
 * reattached on every bind with a MultiFocusListener that gets both the holder and this adapter.
 * The RecyclerView reference is kept from onAttachedToRecyclerView.
 */
package app.ui.adapters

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
import mobi.quasatec.data.model.Movie
import mobi.quasatec.provider.api.models.Episode
import mobil.zona.R
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class EpisodeAdapter(
    private val onEpisodeClicked: (Episode) -> Unit,
    private val movie: Movie,
    private val selectedEpisodeKey: String?,
    val onLastEpisode:(Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var recyclerView: RecyclerView? = null

    var episodes: List<Episode> = listOf()

    override fun getItemCount(): Int {
        return episodes.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_episode, parent, false)
        return EpisodeViewHolder(
            view = view,
            onEpisodeClicked = onEpisodeClicked,
            movie = movie,
            episodeKey = selectedEpisodeKey
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderData = holder as EpisodeViewHolder

        val episodeData = episodes[position]
        // Reassigned on every bind because recycled holders are reused for other positions. It
        // stays null until the holder's first bind.
        holderData.episode = episodeData

        // isWatched is nullable, and null counts as not watched, which hides the badge.
        if (episodeData.isWatched == true){
            holderData.watchedLayout.visibility = View.VISIBLE
        }else{
            holderData.watchedLayout.visibility = View.GONE
        }

        holderData.rootView.onFocusChangeListener = MultiFocusListener(holderData, this)

        // Every holder gets the same selectedEpisodeKey, so only episodes carrying that key are
        // highlighted. When the key is null, nothing matches unless episode_key is null too.
        val selected = episodeData.episode_key == holderData.episodeKey

        val background = if (selected) {
            R.drawable.is_selected
        } else {
            R.drawable.background_cover_image
        }

        holderData.coverContainer.background = ContextCompat.getDrawable(
            holder.itemView.context,
            background
        )

        holderData.titleView.text =
            holderData.rootView.resources.getString(R.string.episode_episode, episodeData.episode)
        // Duration and cover come from the movie, not the episode, so every card shows the same
        // duration and image.
        holderData.durationView.text = holderData.movie.duration

        // The result of ImageLoader.load is cropped and given 4-pixel rounded corners before it
        // goes into the cover view.
        ImageLoader.load(holderData.movie, Glide.with(holder.itemView), R.drawable.ic_zona_logo_tv)
            .transform(
                CenterCrop(),
                RoundedCorners(4)
            )
            .into(holderData.coverView)
    }

    inner class EpisodeViewHolder(
        view: View,
        onEpisodeClicked: (Episode) -> Unit,
        val movie: Movie,
        val episodeKey: String?
    ) : RecyclerView.ViewHolder(view) {

        init {
            itemView.setOnClickListener(ClickDispatcher(this, onEpisodeClicked))
        }

        val rootView: View = view
        val coverView: AppCompatImageView = view.findViewById(R.id.episode_cover_iv)
        val titleView: AppCompatTextView = view.findViewById(R.id.episode_title_tv)
        val durationView: AppCompatTextView = view.findViewById(R.id.duration_tv)
        val watchedLayout:LinearLayout = view.findViewById(R.id.watchedLayout)
        val coverContainer: ConstraintLayout = view.findViewById(R.id.episode_cover_iv_layout)

        val focusView: View = view.findViewById(R.id.focusView)

        var episode: Episode? = null
    }
}
