/*
 * Shows favorites in a list whose rows can be marked for deletion. Item count and binding read the
 * movies field, while ListAdapter diffing uses DeleteFavoriteDiffCallback. Each row's check icon
 * shows whether the selection tracker holds the item's id. The selectionTracker must be set before
 * rows are bound, because every view of a row is filled only inside its non-null branch.
 */
package app.favorites.delete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import androidx.appcompat.content.res.AppCompatResources

import mobi.quasatec.data.model.DeleteFavoriteModel

import mobil.zona.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import androidx.recyclerview.selection.SelectionTracker

class DeleteFavoritesAdapter : ListAdapter<DeleteFavoriteModel, RecyclerView.ViewHolder>(DeleteFavoriteDiffCallback()) {

    init {
        // Declares that getItemId gives a row the same id across data changes.
        setHasStableIds(true)
    }

    var selectionTracker: SelectionTracker<Long>? = null
    /**
     * A plain field: assigning a new list does not by itself trigger a rebind.
     */
    var movies: List<DeleteFavoriteModel> = emptyList()

    override fun getItemCount(): Int = movies.size

    /**
     * The id is the position itself, so row 3 gets id 3, not the item's own id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as MovieViewHolder)) {
            val item = movies[position]
            // With no tracker set, nothing in the row is bound: not the icon, the texts or the
            // poster.
            selectionTracker?.let {
                if (it.isSelected(item.id)) {
                    checkIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_checked_true))
                } else {
                    checkIcon.setImageDrawable(AppCompatResources.getDrawable(itemView.context, R.drawable.ic_checked_false))
                }
                titleText.text = item.title
                yearText.text = item.year
                countryText.text = item.countries
                // The placeholder shows until the poster loads, which is then center-cropped and
                // given corners rounded with a 12 px radius.
                Glide.with(itemView)
                    .load(item.url)
                    .placeholder(R.drawable.ic_movie_placeholder)
                    .transform(CenterCrop(), RoundedCorners(12))
                    .into(posterImage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MovieViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_delete, parent, false)
        )

    /**
     * Rows count as the same item when their ids match, and as unchanged when the models are
     * equal.
     */
    class DeleteFavoriteDiffCallback : DiffUtil.ItemCallback<DeleteFavoriteModel>() {

        override fun areItemsTheSame(
            oldItem: DeleteFavoriteModel,
            newItem: DeleteFavoriteModel,
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: DeleteFavoriteModel,
            newItem: DeleteFavoriteModel,
        ): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * The row's views are looked up once, when the holder is created, so binding only sets their
     * contents.
     */
    inner class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkIcon = itemView.findViewById<ImageView>(R.id.isSelectedIv)
        val posterImage = itemView.findViewById<ImageView>(R.id.movie_image)
        val titleText = itemView.findViewById<TextView>(R.id.titleTextView)
        val yearText = itemView.findViewById<TextView>(R.id.yearAndRatingTextView)
        val countryText = itemView.findViewById<TextView>(R.id.countryTextView)
    }
}
