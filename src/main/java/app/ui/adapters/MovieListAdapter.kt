/*
 * Displays Movie items as cards in a RecyclerView, one inflated layout per row, each showing a
 * quality badge, name, year and a cover that Glide loads center-cropped with rounded corners. The
 * row count and the bound items come from the `movies` property, not from the list kept by
 * ListAdapter, so the DiffUtil callback only matters for lists given to submitList. Each holder
 * sends clicks to onItemClicked through ClickDispatcher and focus changes to MultiFocusListener.
 * That listener reads the adapter's stored recyclerView to scroll the focused row into view.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Movie
import mobil.zona.R

class MovieListAdapter(val onItemClicked: (Movie) -> Unit)
    : ListAdapter<Movie, RecyclerView.ViewHolder>(MovieDiffCallback()) {

    /**
     * Set in onAttachedToRecyclerView and read by MultiFocusListener for scrolling; while it is
     * null, focus changes skip the scroll.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Indexed directly by position in onBindViewHolder, so it must hold every position
     * RecyclerView has been told about.
     */
    var movies: List<Movie> = emptyList()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val movieView = inflater.inflate(R.layout.item_tv_movie, parent, false)
        return MovieViewHolder(
            movieView,
            onItemClicked
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = movies[position]
        (holder as MovieViewHolder).bind(item)
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    /**
     * Rows match by id and are redrawn when any other field differs; for example, the same id with
     * a new year is rebound in place, not moved.
     */
    class MovieDiffCallback : DiffUtil.ItemCallback<Movie>() {
        override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem == newItem
        }
    }


    /**
     * Inner so the focus listener can be given the enclosing adapter as this@MovieListAdapter.
     */
    inner class MovieViewHolder(
        itemView: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        val coverImage: AppCompatImageView = itemView.findViewById(R.id.view_image)
        val qualityText: AppCompatTextView = itemView.findViewById(R.id.tv_quality)
        val nameText: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        val yearText: AppCompatTextView = itemView.findViewById(R.id.tv_year)
        val focusView: View = itemView.findViewById(R.id.view_show_focus)
        /**
         * Holders are reused, so this is replaced on every bind.
         */
        var movie: Movie? = null

        init {
            itemView.setOnClickListener(ClickDispatcher(this, onItemClicked))
            itemView.onFocusChangeListener = MultiFocusListener(this@MovieListAdapter, this)
        }

        fun bind(movie: Movie) {
            this.movie = movie
            // An empty quality hides the badge, and its text is cleared so a recycled holder keeps
            // no earlier value.
            if (movie.quality.isNotEmpty()) {
                qualityText.visibility = View.VISIBLE
                qualityText.text = movie.quality
            } else {
                qualityText.visibility = View.GONE
                qualityText.text = ""
            }
            nameText.text = movie.name
            yearText.text = movie.year
            // Loading into the same coverImage replaces any request left over from an earlier bind
            // of this recycled holder; RoundedCorners takes its radius in pixels.
            Glide.with(itemView)
                .load(movie.coverUrl)
                .transform(CenterCrop(), RoundedCorners(8))
                .into(coverImage)
        }
    }
}
