/*
 * Feeds paged movies into MovieViewHolder cards, with changes diffed by MovieDiffCallback and row
 * clicks routed through ClickDispatcher.
 */
package app.ui.lists

import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.listeners.ClickDispatcher
import movies.MovieAdapter.MovieDiffCallback
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import ui.viewholders.MovieViewHolder

class MoviePagingAdapter(
    val onItemClicked: (Movie) -> Unit
) : androidx.paging.PagingDataAdapter<Movie, MovieViewHolder>(MovieDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val radius = parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie, parent, false)
        
        val holder = MovieViewHolder(view, radius)
        view.setOnClickListener(ClickDispatcher(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        // getItem returns null for a placeholder that is not loaded yet; such a row is left
        // unbound until data arrives.
        val movie = getItem(position)
        if (movie != null) {
            holder.bind(movie)
        }
    }
}
