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

import f.a_2

import mobi.quasatec.data.model.DeleteFavoriteModel

import mobil.zona.R

import x2.h_2
import x2.u_2

import app.tasks.h0_2

/**
 * Rows are counted and bound from movies, so that list must be assigned before rows are drawn.
 */
class DeleteFavoritesAdapter : ListAdapter<DeleteFavoriteModel, RecyclerView.ViewHolder>(DeleteFavoriteDiffCallback()) {

    init {
        setHasStableIds(true)
    }

    var selectionTracker: h0_2<Long>? = null
    var movies: List<DeleteFavoriteModel> = emptyList()

    override fun getItemCount(): Int = movies.size

    /**
     * The stable id is the row position, not the movie id. An id therefore stays with a slot, and
     * a reordered list keeps the old ids on the moved rows.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as MovieViewHolder)) {
            val item = movies[position]
            // While selectionTracker is null nothing in the row is bound, not even the title or
            // poster. The tracker must be set before the first bind.
            selectionTracker?.let {
                if (it.h(item.id)) {
                    checkIcon.setImageDrawable(a_2.b(itemView.context, R.drawable.ic_checked_true))
                } else {
                    checkIcon.setImageDrawable(a_2.b(itemView.context, R.drawable.ic_checked_false))
                }
                titleText.text = item.title
                yearText.text = item.year
                countryText.text = item.countries
                Glide.with(itemView)
                    .load(item.url)
                    .i(R.drawable.ic_movie_placeholder)
                    .u(h_2(), u_2(12))
                    .into(posterImage)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MovieViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_delete, parent, false)
        )

    class DeleteFavoriteDiffCallback : DiffUtil.ItemCallback<DeleteFavoriteModel>() {

        override fun areItemsTheSame(
            oldItem: DeleteFavoriteModel,
            newItem: DeleteFavoriteModel,
        ): Boolean {
            // Identity is the id alone. Contents use data equality, so any changed field rebinds
            // the row.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: DeleteFavoriteModel,
            newItem: DeleteFavoriteModel,
        ): Boolean {
            return oldItem == newItem
        }
    }

    inner class MovieViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder and reused on every bind.
         */
        val checkIcon = itemView.findViewById<ImageView>(R.id.isSelectedIv)
        val posterImage = itemView.findViewById<ImageView>(R.id.movie_image)
        val titleText = itemView.findViewById<TextView>(R.id.titleTextView)
        val yearText = itemView.findViewById<TextView>(R.id.yearAndRatingTextView)
        val countryText = itemView.findViewById<TextView>(R.id.countryTextView)
    }
}
