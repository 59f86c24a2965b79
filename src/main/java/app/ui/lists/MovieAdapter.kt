/*
 * Shows a fixed list of movies as horizontal cards, each holder getting a pixel corner radius from
 * resources, with clicks routed through ClickDispatcher.
 */
package app.ui.lists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickDispatcher
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import ui.viewholders.MovieViewHolder

/**
 * Адаптер для списка фильмов.
 */
class MovieAdapter(
    val movies: List<Movie>,
    val clickListener: (movie: Movie) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The radius is resolved to pixels once per created row and handed to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val radius = parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie_horizontal, parent, false)
        
        val holder = MovieViewHolder(view, radius)
        
        // Используем ClickDispatcher
        view.setOnClickListener(ClickDispatcher(this, holder))
        
        return holder
    }

    // ⚠️ ВАЖНО: Именно (holder: RecyclerView.ViewHolder), а не MovieViewHolder!
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder always creates MovieViewHolder.
        val movie = movies[position]
        (holder as MovieViewHolder).bind(movie)
    }

    override fun getItemCount() = movies.size
}
