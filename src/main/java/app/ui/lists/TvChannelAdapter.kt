/*
 * Lists TV channels with a name, a checkbox and a Glide-loaded logo, diffing updates through
 * TvChannelDiffCallback; checkbox changes go through OnItemCheckedReference, which updates
 * checkedStates and calls onCheckBoxed.
 */
package app.ui.lists

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.movies.list.TvChannelAdapter.TvChannelDiffCallback
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobil.zona.R
import ui.viewholders.TvChannelViewHolder

class TvChannelAdapter(
    private val onItemClick: (TvChannel, Int) -> Unit,
    val onCheckBoxed: (TvChannel, Boolean) -> Unit
) : ListAdapter<TvChannel, RecyclerView.ViewHolder>(TvChannelDiffCallback()) {

    /**
     * Keyed by adapter position and written only by OnItemCheckedReference; binding sets the
     * checkbox from channel.isChecked, not from this map.
     */
    val checkedStates = mutableMapOf<Int, Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv, parent, false)
        return TvChannelViewHolder(view, 
            onItemClicked = onItemClick, 
            OnItemCheckedReference(this)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as TvChannelViewHolder
        // A missing item leaves the holder as it was.
        val channel = getItem(position) ?: return
        
        vh.channel = channel
        vh.checkBox.isChecked = channel.isChecked
        vh.titleText.text = channel.name
        
        Glide.with(vh.itemView)
            .load(channel.imageURL ?: "")
            .placeholder(R.drawable.ic_zona_logo_tv)
            .transform(CenterCrop(), RoundedCorners(24))
            .into(vh.logoImage)
    }
}
