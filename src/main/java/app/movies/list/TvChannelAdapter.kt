/*
 * Lists TV channels with a logo and a title for plain browsing. There is no selection state, and
 * the delete checkbox in the item layout is always hidden. Rows come from the channels field, and
 * the RecyclerView the adapter is attached to is kept in recyclerView. Taps go to a
 * ClickDispatcher built from the holder and the callback. Focus changes go to a MultiFocusListener
 * given this adapter.
 */
package app.movies.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mobi.quasatec.data.database.models.tvs.TvChannel

import mobil.zona.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.ui.adapters.MultiFocusListener
import app.ui.listeners.ClickDispatcher

class TvChannelAdapter(
    private val cornerRadius: Int,
    private val onItemClicked: (TvChannel) -> Unit
) : ListAdapter<TvChannel, TvChannelAdapter.TvChannelViewHolder>(TvChannelDiffCallback()) {
    /**
     * Null until onAttachedToRecyclerView runs.
     */
    var recyclerView: RecyclerView? = null
    var channels = listOf<TvChannel>()

    override fun getItemCount(): Int = channels.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: TvChannelViewHolder, position: Int) {
        // If channels is replaced by an empty list before the RecyclerView catches up, this guard
        // skips binding. The holder then keeps its earlier content instead of indexing an empty
        // list.
        if (channels.isNotEmpty()) {
            val tvChannel = channels[position]

            // The selectable adapter inflates the same item layout, which has a checkbox, so it is
            // hidden on every bind here.
            holder.deleteCheckBox.visibility = View.GONE
            holder.channel = tvChannel
            holder.titleView.text = tvChannel.name
            Glide.with(holder.itemView)
                .load(tvChannel.imageURL)
                .placeholder(R.drawable.ic_zona_logo_tv)
                .transform(CenterCrop(), RoundedCorners(cornerRadius))
                .into(holder.imageView)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TvChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_channel, parent, false)
        return TvChannelViewHolder(view, onItemClicked)
    }

    inner class TvChannelViewHolder(view: View, onItemClicked: (TvChannel) -> Unit) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.label_tv_image_view)
        val titleView: TextView = view.findViewById(R.id.title_tv_show)
        val focusView: View = view.findViewById(R.id.view_show_focus)
        val deleteCheckBox: AppCompatCheckBox = view.findViewById(R.id.delete_checkBox)
        /**
         * Set on each bind so the click listener acts on the channel this recycled holder
         * currently shows.
         */
        var channel: TvChannel? = null

        init {
            deleteCheckBox.isEnabled
            view.apply {
                // Only the row gets a click listener. The checkbox stays hidden and has none.
                setOnClickListener(ClickDispatcher(this@TvChannelViewHolder, onItemClicked))
                setOnFocusChangeListener(MultiFocusListener(this@TvChannelViewHolder, this@TvChannelAdapter))
            }
        }
    }

    /**
     * Two channels count as the same entry when their ids match (areItemsTheSame), and as unchanged when
     * the whole objects are equal (areContentsTheSame).
     */
    internal class TvChannelDiffCallback : DiffUtil.ItemCallback<TvChannel>() {
        override fun areContentsTheSame(oldItem: TvChannel, newItem: TvChannel): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: TvChannel, newItem: TvChannel): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
