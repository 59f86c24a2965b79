/*
 * Tells the selection library a row's position and key, which is the id of the submitted genre at
 * the holder's position; every touch counts as a hotspot.
 */
package app.genres

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup

class GenreItemDetails(
    val holder: GenreAdapter.GenreViewHolder,
    val adapter: GenreAdapter
) : ItemDetailsLookup.ItemDetails<String>() {
    override fun getPosition(): Int = holder.adapterPosition

    override fun getSelectionKey(): String? {
        val position = holder.adapterPosition
        val item = adapter.currentList[position]
        return item.id
    }

    override fun inSelectionHotspot(e: MotionEvent): Boolean = true
}
