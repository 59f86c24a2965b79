/*
 * Lists movie search results, each row showing a poster, title, year, countries and genres.
 * updateMovies hands a list to ListAdapter's diffing and sets movies, which count and binding
 * read, only once the diff is committed. It reuses MovieAdapter's diff callback, so results match
 * by id and are rebound when equals reports changed contents.
 */
package ui.movies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Movie
import mobil.zona.R

class SearchResultAdapter(
    private val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, SearchResultAdapter.SearchResultViewHolder>(MovieAdapter.MovieDiffCallback()) {

    /**
     * Empty until the first committed update, so the list shows no rows before then.
     */
    var movies: List<Movie> = emptyList()

    /**
     * Hands the list to submitList, and sets the list that count and binding read once it is committed.
     */
    fun updateMovies(newList: List<Movie>) {
        submitList(newList) { movies = newList }
    }

    override fun getItemCount(): Int {
        return movies.size
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        holder.movie = movies[position]
        holder.titleView.text = movies[position].name
        holder.yearView.text = movies[position].year
        holder.countryView.text = movies[position].countries
        holder.genresView.text = movies[position].genres

        // Glide is tied to the row view; the corner radius is a fixed 24 pixels and, unlike
        // MovieAdapter, no placeholder shows while the poster loads.
        Glide.with(holder.itemView)
            .load(movies[position].coverUrl)
            .transform(CenterCrop(), RoundedCorners(24))
            .into(holder.posterImage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_result, parent, false)
        return SearchResultViewHolder(itemView, onItemClicked)
    }

    class SearchResultViewHolder(
        view: View,
        onItemClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Holds the row's current item, set in onBindViewHolder.
         */
        var movie: Movie? = null
        val posterImage: ImageView = itemView.findViewById(R.id.movie_image)
        val titleView: TextView = itemView.findViewById(R.id.titleTextView)
        val yearView: TextView = itemView.findViewById(R.id.yearAndRatingTextView)
        val countryView: TextView = itemView.findViewById(R.id.countryTextView)
        val genresView: TextView = itemView.findViewById(R.id.genresTextView)

        init {
            view.apply {
                // The whole row is clickable, through a ClickDispatcher built from this holder and
                // the adapter's onItemClicked.
                setOnClickListener(ClickDispatcher(this@SearchResultViewHolder, onItemClicked))
            }
        }
    }
}
