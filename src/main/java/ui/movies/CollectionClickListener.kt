/*
 * Passes the row holder's current collection to its onItemClicked when clicked, and does nothing
 * while no collection is bound.
 */
package ui.movies

import android.view.View

class CollectionClickListener(
    private val holder: CollectionAdapter.CollectionViewHolder,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 ->
                holder.collection?.let { holder.onItemClicked(it) }
            else ->
                holder.collection?.let { holder.onItemClicked(it) }
        }
    }
}
