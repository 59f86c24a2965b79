/*
 * Turns a touch on the RecyclerView into selection details for the row under it. The `which` value
 * picks which holder and adapter types to expect. Each branch finds the child view at the touch
 * coordinates, casts its holder and the attached adapter to the expected types, and wraps them in
 * the matching details object. If `which` does not match the adapter actually attached, the casts
 * throw a ClassCastException.
 */
package app.adapters2

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView
import app.favorites.delete.DeleteFavoriteItemDetails
import app.favorites.delete.DeleteFavoritesAdapter
import app.genres.GenreAdapter
import app.genres.GenreItemDetails

// which: 0 for countries, 1 for genres, any other value for favorites to delete
class AdapterItemLookup<K>(private val recyclerView: RecyclerView, private val which: Int) :
    ItemDetailsLookup<K>() {
    @Suppress("UNCHECKED_CAST")
    override fun getItemDetails(e: MotionEvent): ItemDetails<K>? {
        // Each branch returns early from inside `let` when a child is found. So the `when` itself
        // only produces a value when no child lies under the touch, and that value is null, which
        // means the touch is not on any item.
        return when (which) {
            0 -> {
                val view = recyclerView.findChildViewUnder(e.x, e.y)
                view?.let {
                    val holder =
                        recyclerView.getChildViewHolder(it) as CountryFilterAdapter.CountryViewHolder
                    return CountryItemDetails(
                        holder,
                        adapter = recyclerView.adapter!! as CountryFilterAdapter
                    ) as ItemDetails<K>
                }
            }
            1 -> {
                val view = recyclerView.findChildViewUnder(e.x, e.y)
                view?.let {
                    val holder =
                        recyclerView.getChildViewHolder(it) as GenreAdapter.GenreViewHolder
                    return GenreItemDetails(
                        holder,
                        adapter = recyclerView.adapter!! as GenreAdapter
                    ) as ItemDetails<K>
                }
            }
            else -> {
                // Every `which` other than 0 and 1 lands here, so any such value must come with a
                // DeleteFavoritesAdapter attached.
                val view = recyclerView.findChildViewUnder(e.x, e.y)
                view?.let {
                    val holder =
                        recyclerView.getChildViewHolder(it) as DeleteFavoritesAdapter.MovieViewHolder
                    return DeleteFavoriteItemDetails(
                        holder,
                        adapter = recyclerView.adapter!! as DeleteFavoritesAdapter
                    ) as ItemDetails<K>
                }
            }
        }
    }
}
