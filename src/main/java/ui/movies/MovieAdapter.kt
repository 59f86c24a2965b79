/*
 * Renders a horizontal strip of movie cards for one collection row, each card with a poster,
 * quality badge, name and year. submitMovies stores the list in movies, which count and binding
 * read, and also hands it to ListAdapter's diffing. Posters load through Glide with rounded
 * corners sized from a dimension resource, which is read when each holder is made. Card clicks go
 * through a ClickDispatcher built from the holder and the onItemClicked callback.
 */
package ui.movies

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

class MovieAdapter(
    private val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, MovieAdapter.MovieViewHolder>(MovieDiffCallback()) {

    var movies: List<Movie> = emptyList()

    fun submitMovies(newList: List<Movie>) {
        // Assigned before submitList, so getItemCount and onBindViewHolder see the new list at
        // once rather than when the diff commits.
        movies = newList
        submitList(newList)
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    override fun getItemId(position: Int): Long {
        // The id is just the position, so position 3 gives id 3 whichever movie sits there.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position is its own view type, so a holder made for position 4 is only reused for
        // position 4; onCreateViewHolder ignores viewType, so every type inflates the same layout.
        return position
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        holder.movie = movies[position]
        holder.qualityView.text = movies[position].quality
        // A movie with no quality text hides the badge with GONE, and any other sets it back to
        // VISIBLE, because a holder that was hidden can be bound again.
        if (movies[position].quality.isEmpty()) {
            holder.qualityView.visibility = View.GONE
        } else {
            holder.qualityView.visibility = View.VISIBLE
        }
        holder.nameView.text = movies[position].name
        holder.yearView.text = movies[position].year

        Glide.with(holder.itemView.context)
            .load(movies[position].coverUrl)
            .transform(CenterCrop(), RoundedCorners(holder.cornerRadius))
            .placeholder(R.drawable.ic_movie_placeholder)
            .into(holder.posterImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        // Pixel size of the corner radius, read once per holder and kept on it for every later
        // Glide load in onBindViewHolder.
        val cornerRadius = parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie_horizontal, parent, false)
        return MovieViewHolder(itemView, onItemClicked, cornerRadius)
    }

    inner class MovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit,
        val cornerRadius: Int
    ) : RecyclerView.ViewHolder(view) {

        var movie: Movie? = null
        val posterImage: AppCompatImageView = itemView.findViewById(R.id.view_image)
        val qualityView: AppCompatTextView = itemView.findViewById(R.id.tv_quality)
        val nameView: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        val yearView: AppCompatTextView = itemView.findViewById(R.id.tv_year)

        init {
            view.apply {
                setOnClickListener(ClickDispatcher(this@MovieViewHolder, onItemClicked))
            }
        }
    }

    class MovieDiffCallback() : DiffUtil.ItemCallback<Movie>() {

        override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            // Movies match by id; SearchResultAdapter uses this same callback.
            return oldItem.id == newItem.id
        }
    }
}
