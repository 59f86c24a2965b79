/*
 * Reports a country row's adapter position and its id, as a Long, as the selection key read from
 * currentList. Every touch on the row counts as a hotspot.
 */
package app.adapters2

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup

class CountryItemDetails(private val holder: CountryFilterAdapter.CountryViewHolder, private val adapter: CountryFilterAdapter) : ItemDetailsLookup.ItemDetails<Long>() {
    override fun getPosition() = holder.adapterPosition
    override fun getSelectionKey(): Long? {
        return adapter.currentList[holder.adapterPosition].id.toLong()
    }
    
    override fun inSelectionHotspot(e: MotionEvent) = true
}
