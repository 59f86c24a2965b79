/*
 * Passes the holder's currently bound collection to its onItemClicked; both mode branches do the
 * same, and a click before any bind does nothing.
 */
package cyretor

import android.view.View
import mobi.quasatec.data.model.response.Collection

class CollectionClickListener(val holder: CollectionAdapter.CollectionViewHolder, val mode: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(mode){
            0 -> {
                    holder.collection?.let { holder.onItemClicked(it) }
            }
            else -> {
                holder.collection?.let { holder.onItemClicked(it) }
            }
        }
    }
}
