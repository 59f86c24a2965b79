/*
 * Binds Movie items into rows from item_movie, showing poster, name and year, and reports row
 * clicks through onItemClicked. Row count and binding read the mutable movies property, not the
 * list ListAdapter holds, while MovieDiffCallback matches items by id and compares contents by
 * equality.
 */
package movies

import app.adapters.ImageLoader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.listeners.ClickDispatcher
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieAdapter(val onItemClicked: (Movie) -> Unit) :
    ListAdapter<Movie, MovieAdapter.MovieViewHolder>(MovieDiffCallback()) {

    /**
     * Counting movies means a list given only to submitList does not change how many rows appear.
     */
    override fun getItemCount(): Int = movies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie, parent, false)
        return MovieViewHolder(view, onItemClicked)
    }

    var movies: List<Movie> = emptyList()

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        val movie = movies[position]
        holder.movie = movie
        // Hidden on every bind; isInvisible keeps the label's space in the layout.
        holder.qualityView.isInvisible = true
        holder.nameView.text = movie.name
        holder.yearView.text = movie.year

        ImageLoader
            .loadPoster(
                source = movie,
                builder = Glide.with(holder.itemView),
                placeholderRes = R.drawable.ic_movie_placeholder
            )
            .transform(
                CenterCrop(),
                RoundedCorners(24)
            )
            .into(holder.posterView)
    }

    inner class MovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        var movie: Movie? = null

        val posterView: AppCompatImageView = view.findViewById(R.id.view_image)

        val qualityView: AppCompatTextView = view.findViewById(R.id.tv_quality)

        val nameView: AppCompatTextView = view.findViewById(R.id.tv_name)

        val yearView: AppCompatTextView = view.findViewById(R.id.tv_year)

        init {
            // Set once per holder, so a recycled holder keeps this listener and only its movie
            // changes.
            view.setOnClickListener(ClickDispatcher(this, onItemClicked))
        }
    }

    class MovieDiffCallback : DiffUtil.ItemCallback<Movie>() {

        /**
         * Same id means the same item even if its fields changed; areContentsTheSame then decides
         * whether it is redrawn.
         */
        override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean = oldItem == newItem
    }
}
