/*
 * Binds movies into item_movie cards showing poster, name and year, with the quality label hidden.
 * The item count and binding read the movies field rather than the list given to submitList, so a
 * movie only appears once it is in movies. Each holder gets its click handler once, at creation,
 * built from itself and the adapter's onItemClicked.
 */
package moviegrid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.adapters.ImageLoader
import app.ui.listeners.ClickDispatcher
import movies.MovieAdapter.MovieDiffCallback
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieAdapter(
    val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, RecyclerView.ViewHolder>(MovieDiffCallback()) {

    var movies: List<Movie> = emptyList()

    override fun getItemCount() = movies.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie, parent, false)
        return MovieViewHolder(view, onItemClicked)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val movieViewHolder = holder as MovieViewHolder
        val movie = movies[position]
        movieViewHolder.movie = movie
        // INVISIBLE hides the label but keeps its space, so cards keep the same layout.
        movieViewHolder.quality.visibility = View.INVISIBLE
        movieViewHolder.name.text = movie.name
        movieViewHolder.year.text = movie.year
        // The request from ImageLoader is center-cropped first and then given corners with a
        // 24-pixel radius, so the rounding applies to the cropped image.
        ImageLoader.load(movie, Glide.with(movieViewHolder.itemView), R.drawable.ic_movie_placeholder)
            .transform(CenterCrop(), RoundedCorners(24))
            .into(movieViewHolder.poster)
    }

    inner class MovieViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Set on every bind before use; reading it before the first bind throws
         * UninitializedPropertyAccessException.
         */
        lateinit var movie: Movie
        val poster: AppCompatImageView = itemView.findViewById(R.id.view_image)
        val quality: AppCompatTextView = itemView.findViewById(R.id.tv_quality)
        val name: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        val year: AppCompatTextView = itemView.findViewById(R.id.tv_year)

        init {
            itemView.setOnClickListener(ClickDispatcher(this, onItemClicked))
        }
    }
}
