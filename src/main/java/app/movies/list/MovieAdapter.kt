/*
 * Shows Movie items as cards with a cover, quality label, name and year, and takes its rows from
 * its own movies list rather than from the list held by ListAdapter. updateMovies replaces that
 * list and redraws every row, and getItemCount and onBindViewHolder read from it by position. Each
 * holder sets a ClickDispatcher for taps and a MultiFocusListener that is given this adapter.
 */
package app.movies.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import app.ui.adapters.MultiFocusListener
import app.ui.listeners.ClickDispatcher
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import mobi.quasatec.data.model.Movie

import mobil.zona.R

class MovieAdapter(
    val cornerRadius: Int,
    val onItemClicked: (movie: Movie) -> Unit
) : ListAdapter<Movie, MovieAdapter.MovieViewHolder>(MovieDiffCallback()) {

    /**
     * Set only in onAttachedToRecyclerView, so reading it before the adapter is attached throws.
     */
    lateinit var recyclerView: RecyclerView
    var movies: List<Movie> = listOf()

    /**
     * Используем тут notifyDataSetChanged, чтобы обновить состояние списка фильмов
     */
    fun updateMovies(newList: List<Movie>) {
        movies = newList
        notifyDataSetChanged()
    }

    /**
     * Counts movies rather than the ListAdapter's current list, so the row count changes only
     * through updateMovies.
     */
    override fun getItemCount(): Int {
        return movies.size
    }

    override fun onAttachedToRecyclerView(rv: RecyclerView) {
        recyclerView = rv
        super.onAttachedToRecyclerView(rv)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        // Because getItemCount is movies.size, a position passed here is always within movies.
        if (movies.isNotEmpty()) {
            val movie = movies[position]
            holder.qualityText.text = movie.quality
            if (movie.quality.isNotEmpty()) {
                holder.qualityText.visibility = View.VISIBLE
            }
            // INVISIBLE rather than GONE keeps the checkbox's space in the layout while hiding it.
            holder.deleteCheckBox.visibility = View.INVISIBLE
            // Holders are recycled, so this always holds the movie most recently bound to the row.
            holder.movie = movie
            holder.nameText.text = movie.name
            holder.yearText.text = movie.year

            // The cover is center-cropped first and then given corners of cornerRadius pixels, in
            // that order, and the placeholder shows until loading finishes.
            Glide
                .with(holder.itemView)
                .load(movie.coverUrl)
                .transform(
                    CenterCrop(),
                    RoundedCorners(cornerRadius),
                )
                .placeholder(R.drawable.ic_tv_movie_placeholder)
                .into(holder.coverImage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_movie_editable, parent, false)
        return MovieViewHolder(view, onItemClicked)
    }

    /**
     * Inner so that init can pass the enclosing adapter to MultiFocusListener, and each view is
     * looked up once per holder rather than on every bind.
     */
    inner class MovieViewHolder(
        itemView: View,
        onItemClicked: (movie: Movie) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        var movie: Movie? = null

        val focusView: View = itemView.findViewById(R.id.view_show_focus)
        val coverImage: AppCompatImageView = itemView.findViewById(R.id.view_image)
        val qualityText: AppCompatTextView = itemView.findViewById(R.id.tv_quality)
        val deleteCheckBox: AppCompatCheckBox = itemView.findViewById(R.id.delete_checkBox)
        val nameText: AppCompatTextView = itemView.findViewById(R.id.tv_name)
        val yearText: AppCompatTextView = itemView.findViewById(R.id.tv_year)

        init {
            itemView.setOnClickListener(ClickDispatcher(view = this, onItemClicked))
            itemView.onFocusChangeListener = MultiFocusListener(
                view = this,
                parentAdapter = this@MovieAdapter,
            )
        }
    }

    class MovieDiffCallback : DiffUtil.ItemCallback<Movie>() {
        /**
         * Contents compare whole items with ==, while items match on id alone.
         */
        override fun areContentsTheSame(oldItem: Movie, newItem: Movie) = oldItem == newItem
        override fun areItemsTheSame(oldItem: Movie, newItem: Movie) =
            oldItem.id == newItem.id
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
