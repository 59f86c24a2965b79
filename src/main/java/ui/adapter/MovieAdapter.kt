package ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.adapters.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import movies.MovieAdapter.MovieDiffCallback

class MovieAdapter(val onItemClicked: (Movie) -> Unit) :
    ListAdapter<Movie, RecyclerView.ViewHolder>(MovieDiffCallback()) {

    private var movies: List<Movie> = emptyList()


    fun setMovies(newMovies: List<Movie>) {
        // Lists are compared element by element, so an equal list does not start a new diff.
        if (newMovies != movies) {
            submitList(newMovies) { movies = newMovies }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder = MovieViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_suggest, parent, false),
        onItemClicked
    )


    /**
     * Binding and the item count read movies, which is replaced once submitList has committed the
     * list, so they follow what the RecyclerView has been told.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as MovieViewHolder).bindItems(movies[position])


    override fun getItemCount(): Int = movies.size


    class MovieViewHolder(itemView: View, onItemClicked: (Movie) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val posterView: ImageView = itemView.findViewById(R.id.movie_image)
        private val nameView = itemView.findViewById<TextView>(R.id.movie_name)
        private val yearView = itemView.findViewById<TextView>(R.id.movie_year)
        var currentMovie: Movie? = null


        init {
            // currentMovie stays null until the first bind, so a click before that is ignored.
            itemView.setOnClickListener { currentMovie?.let { onItemClicked(it) } }
        }


        fun bindItems(item: Movie) {
            currentMovie = item
            nameView.text = item.name
            yearView.text = item.year
            ImageLoader
                .load(item, Glide.with(itemView), R.drawable.ic_actor)
                .transform(CenterCrop(), RoundedCorners(24))
                .into(posterView)
        }

        companion object {
            const val VIEW_TYPE = 0
        }
    }

}
