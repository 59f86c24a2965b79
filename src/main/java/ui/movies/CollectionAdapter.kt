/*
 * Shows a vertical list of movie collections, where each row holds a title and its own horizontal
 * list of movies drawn by a MovieAdapter. A new list enters through updateCollections, and the
 * collections field it sets after the diff commits is what item count and binding read. Clicks on
 * a row's arrow image or title reach onItemClicked through a CollectionClickListener that holds
 * the row's holder and reads the collection stored there at bind time. Clicks on a movie inside
 * the row reach onElementClicked.
 */
package ui.movies

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobil.zona.R

class CollectionAdapter(
    private val onItemClicked: (Collection) -> Unit,
    private val onElementClicked: (Movie) -> Unit
) : ListAdapter<Collection, CollectionAdapter.CollectionViewHolder>(CollectionDiffCallback()) {

    /**
     * Stays empty until the first submitted list is committed, so until then the adapter reports
     * zero rows.
     */
    var collections: List<Collection> = emptyList()

    /**
     * Hands the list to submitList, and sets the list that count and binding read once it is committed.
     */
    fun updateCollections(newList: List<Collection>) {
        submitList(newList) { collections = newList }
    }

    override fun getItemCount(): Int {
        return collections.size
    }

    override fun onBindViewHolder(holder: CollectionViewHolder, position: Int) {
        // Stored on the holder so the click listeners set up in its init block can find which
        // collection the row currently shows.
        holder.collection = collections[position]
        // Each bind builds a fresh inner adapter whose movie clicks go to the holder's
        // onElementClicked, which is this adapter's own callback.
        holder.movieAdapter = MovieAdapter { item -> holder.onElementClicked(item) }

        holder.recyclerView.apply {
            adapter = holder.movieAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
        }

        holder.movieAdapter?.submitMovies(collections[position].data)
        holder.titleView.text = collections[position].title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollectionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_row, parent, false)
        return CollectionViewHolder(itemView, onItemClicked, onElementClicked)
    }

    class CollectionViewHolder(
        view: View,
        val onItemClicked: (Collection) -> Unit,
        val onElementClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        var movieAdapter: MovieAdapter? = null
        var collection: Collection? = null

        val titleView: TextView = itemView.findViewById(R.id.verticalRvTitle)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.horizontalRowRv)

        init {
            itemView.findViewById<ImageView>(R.id.nextToIv).setOnClickListener(
                CollectionClickListener(this, 0)
            )

            titleView.setOnClickListener(
                CollectionClickListener(this, 1)
            )
        }
    }

    class CollectionDiffCallback() : DiffUtil.ItemCallback<Collection>() {

        override fun areContentsTheSame(oldItem: Collection, newItem: Collection): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Collection, newItem: Collection): Boolean {
            // Rows count as the same collection when their ids match; areContentsTheSame then
            // decides, through equals, whether the row is rebound.
            return oldItem.id == newItem.id
        }
    }
}
