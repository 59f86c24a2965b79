/*
 * Shows genres as filter rows and marks those the selection tracker holds: selected rows show the
 * icon and blue text, others hide it and take the other colour. Rows are bound from the genres
 * field while diffing uses the submitted list, and the tracker must be set for any row to be
 * filled.
 */
package app.genres

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import androidx.recyclerview.selection.SelectionTracker
import mobi.quasatec.data.model.Genre
import mobil.zona.R

class GenreAdapter : ListAdapter<Genre, RecyclerView.ViewHolder>(GenreDiffCallback()) {
    /**
     * Read by position during binding, so it must hold at least as many items as the submitted
     * list.
     */
    var genres: List<Genre> = emptyList()
    var selectionTracker: SelectionTracker<String>? = null //отслеживает выбранные элементы

    init {
        setHasStableIds(true)
    }

    // стабильный id элемента — его позиция
    override fun getItemId(position: Int): Long {
        // After a reorder, a row keeps the id of its slot, not of its genre.
        return position.toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GenreViewHolder
        val genre = genres[position]
        // With no tracker nothing is set, not even the name, so a recycled row keeps its old
        // content.
        selectionTracker?.let { tracker ->
            if (tracker.isSelected(genre.id)) {
                viewHolder.selectedIconView.visibility = View.VISIBLE
                viewHolder.filterTextView.setTextColor(
                        ContextCompat.getColor(viewHolder.itemView.context, R.color.content_blue_color)
                )
            } else {
                viewHolder.selectedIconView.visibility = View.GONE
                viewHolder.filterTextView.setTextColor(
                        ContextCompat.getColor(viewHolder.itemView.context, R.color.selected_item_color)
                )
            }

            viewHolder.filterTextView.text = genre.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GenreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false))
    }

    inner class GenreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val filterTextView: TextView = itemView.findViewById(R.id.filterTextView)
        val selectedIconView: ImageView = itemView.findViewById(R.id.isSelectedIv)
    }

    class GenreDiffCallback : DiffUtil.ItemCallback<Genre>() {
        override fun areContentsTheSame(oldItem: Genre, newItem: Genre): Boolean = oldItem == newItem
        /**
         * Rows match by genre id and contents compare by equals, so a changed genre with the same
         * id is rebound in place.
         */
        override fun areItemsTheSame(oldItem: Genre, newItem: Genre): Boolean = oldItem.id == newItem.id
    }
}
