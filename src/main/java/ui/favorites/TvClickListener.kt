/*
 * A click listener that reads the holder's channel or id only when the click happens, and passes
 * it to an untyped callback cast to (Any) -> Unit.
 */
package ui.favorites

import android.view.View

class TvClickListener constructor(
    private val holder: TvFavoriteAdapter.TvViewHolder,
    private val callback: Function1<*, Unit>,
    private val type: Int
) :
    View.OnClickListener {
    // Type 0 passes the bound channel, any other type passes its id
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // While the holder is unbound the value is null, and the callback is not called.
                holder.channel?.let { (callback as (Any) -> Unit).invoke(it) }
            }
            else -> {
                holder.channelId?.let { (callback as (Any) -> Unit).invoke(it) }
            }
        }
    }
}
