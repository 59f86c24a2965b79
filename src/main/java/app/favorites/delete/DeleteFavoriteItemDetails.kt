/*
 * Describes one row to the selection library: its position is the holder's adapter position, its
 * key is the id of the currentList item at that position, and any touch counts as a hotspot.
 */
package app.favorites.delete

import android.view.MotionEvent

import androidx.recyclerview.selection.ItemDetailsLookup

class DeleteFavoriteItemDetails(
    val holder: DeleteFavoritesAdapter.MovieViewHolder,
    val adapter: DeleteFavoritesAdapter,
) : ItemDetailsLookup.ItemDetails<Long>() {

    override fun getPosition(): Int = holder.adapterPosition

    override fun getSelectionKey(): Long {
        val pos = holder.adapterPosition
        val item = adapter.currentList[pos]
        return item.id
    }

    override fun inSelectionHotspot(e: MotionEvent) = true

}
