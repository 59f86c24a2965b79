/*
 * Shows movie cards with poster, name, year and quality, and switches each row to a
 * delete-selection look when selectionMode is on. Row count and bound data come from the movies
 * field, not from the list submitted to ListAdapter, so the diff callback only affects what
 * submitList tracks. Each view holder keeps its bound Movie. It hands itself and this adapter to
 * its click and focus listeners, which can then reach selectionMode, idsToDelete and the holder's
 * checkbox.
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

import mobi.quasatec.data.model.Movie

import mobil.zona.R

import app.adapters.ImageLoader
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.adapters.MultiFocusListener

class EditableMovieAdapter(
    private val cornerRadius: Int,
    private val onItemClicked: (Movie) -> Unit
) : ListAdapter<Movie, EditableMovieAdapter.EditableMovieViewHolder>(EditableMovieDiffCallback()) {
    /**
     * Set when the adapter is attached to a RecyclerView, and null before that.
     */
    var recyclerView: RecyclerView? = null
    var movies = listOf<Movie>()
    var selectionMode: Boolean = false
    /**
     * Kept as a val so every reader shares the same list instance. Nothing in this class adds to
     * it or removes from it.
     */
    val idsToDelete: ArrayList<Long> = ArrayList()

    /**
     * Counts movies, so rows appear only for what has been assigned there, whatever list
     * ListAdapter holds.
     */
    override fun getItemCount(): Int = movies.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: EditableMovieViewHolder, position: Int) {
        val movie = movies[position]

        // INVISIBLE rather than GONE keeps each view's space, so switching selectionMode does not
        // resize the row.
        when (selectionMode) {
            true -> {
                holder.qualityView.visibility = View.INVISIBLE
                holder.deleteCheckBox.visibility = View.VISIBLE
            }
            false -> {
                holder.qualityView.text = movie.quality
                if (movie.quality.isNotEmpty()) {
                    holder.qualityView.visibility = View.VISIBLE
                }
                holder.deleteCheckBox.visibility = View.INVISIBLE
            }
        }
        // Stored on every bind so the listeners attached in the holder act on the movie this
        // recycled row now shows.
        holder.movie = movie
        holder.nameView.text = movie.name
        holder.yearView.text = movie.year
        // CenterCrop runs before RoundedCorners, so corners of cornerRadius pixels are cut on the
        // already-cropped image.
        ImageLoader.loadPoster(movie, Glide.with(holder.itemView), R.drawable.ic_tv_movie_placeholder)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .into(holder.posterView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditableMovieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_movie_editable, parent, false)
        return EditableMovieViewHolder(view, onItemClicked)
    }

    /**
     * An inner class, so its listeners can take this@EditableMovieAdapter and reach the adapter's
     * selection state.
     */
    inner class EditableMovieViewHolder(view: View, onItemClicked: (Movie) -> Unit) : RecyclerView.ViewHolder(view) {
        val posterView: AppCompatImageView = view.findViewById(R.id.view_image)
        val qualityView: AppCompatTextView = view.findViewById(R.id.tv_quality)
        val deleteCheckBox: AppCompatCheckBox = view.findViewById(R.id.delete_checkBox)
        val nameView: AppCompatTextView = view.findViewById(R.id.tv_name)
        val yearView: AppCompatTextView = view.findViewById(R.id.tv_year)
        val focusView: View = view.findViewById(R.id.view_show_focus)
        var movie: Movie? = null

        init {
            view.apply {
                // The row gets code 0 and the checkbox code 1, with the same adapter, holder and
                // callback, so the two taps differ only in that code.
                setOnClickListener(MovieItemClickListener(this@EditableMovieAdapter, this@EditableMovieViewHolder, onItemClicked, 0))
                deleteCheckBox.setOnClickListener(MovieItemClickListener(this@EditableMovieAdapter, this@EditableMovieViewHolder, onItemClicked, 1))
                setOnFocusChangeListener(MultiFocusListener(this@EditableMovieViewHolder, this@EditableMovieAdapter))
            }
        }
    }

    /**
     * Two movies count as the same entry when their ids match (areItemsTheSame), and as unchanged when
     * the whole objects are equal (areContentsTheSame).
     */
    internal class EditableMovieDiffCallback : DiffUtil.ItemCallback<Movie>() {
        override fun areContentsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Movie, newItem: Movie): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
