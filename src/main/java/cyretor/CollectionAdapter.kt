/*
 * Shows collections as vertical rows, each with a title, a "show all" button and a horizontal list
 * of up to maxItems movies. replaceCollections submits a list for diffing and, once the list is
 * committed, copies it into collections, which the item count and binding read. Each bind gives
 * the row a fresh MovieListAdapter whose MovieForwardLambda sends movie taps to onElementClicked.
 * The holder keeps the bound collection, so its click and focus listeners, set once at creation,
 * act on whatever row it currently shows.
 */
package cyretor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.MovieListAdapter
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.ui.recycler.layoutmanagers.TvLinearLayoutManager
import mobil.zona.R

class CollectionAdapter(
    val maxItems: Int,
    val onItemClicked: (Collection) -> Unit,
    val onElementClicked: (Movie) -> Unit
    ) : ListAdapter<Collection, RecyclerView.ViewHolder>(CollectionDiffCallback()) {

    /**
     * Starts empty, so the count is 0 until the first submitted list is committed; until each
     * commit the previous list stays in use.
     */
    var collections: List<Collection> = emptyList()

    /**
     * Hands the list to submitList, and sets the list that count and binding read once it is committed.
     */
    fun replaceCollections(newList: List<Collection>) {
        submitList(newList) { collections = newList }
    }

    override fun getItemCount() = collections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_row, parent, false)
        return CollectionViewHolder(view, maxItems, onItemClicked, onElementClicked)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CollectionViewHolder.
        val collectionViewHolder = holder as CollectionViewHolder
        val collection = collections[position]
        collectionViewHolder.collection = collection
        // A new movie adapter and layout manager are made on every bind, so a recycled holder
        // never keeps the previous row's movies.
        collectionViewHolder.movieAdapter = MovieListAdapter(MovieForwardLambda(collectionViewHolder))
        collectionViewHolder.moviesRow.apply {
            adapter = collectionViewHolder.movieAdapter
            layoutManager = TvLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
        }
        collectionViewHolder.movieAdapter?.let { movieAdapter ->
            val rowMovies = collection.data.take(collectionViewHolder.maxItems)
            movieAdapter.movies = rowMovies
            movieAdapter.submitList(rowMovies)
        }
        collectionViewHolder.title.text = collection.title
    }

    class CollectionViewHolder(
        view: View,
        val maxItems: Int,
        val onItemClicked: (Collection) -> Unit,
        val onElementClicked: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(view) {
        var collection: Collection? = null
        var movieAdapter: MovieListAdapter? = null
        val title: TextView = itemView.findViewById(R.id.verticalRvTitle)
        val moviesRow: androidx.recyclerview.widget.RecyclerView = itemView.findViewById(R.id.horizontalRowRv)
        val showAllButton: AppCompatButton = itemView.findViewById(R.id.button_show_all)

        init {
            showAllButton.setOnClickListener(CollectionClickListener(this, 0))
            title.setOnClickListener(CollectionClickListener(this, 1))
            showAllButton.onFocusChangeListener = FocusHighlightListener(this, itemView, 0)
            title.onFocusChangeListener = FocusHighlightListener(this, itemView, 1)
        }
    }

    class CollectionDiffCallback : DiffUtil.ItemCallback<Collection>() {

        override fun areItemsTheSame(oldItem: Collection, newItem: Collection): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Collection, newItem: Collection): Boolean {
            return oldItem == newItem
        }
    }
}
