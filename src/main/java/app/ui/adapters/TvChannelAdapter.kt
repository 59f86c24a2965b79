/*
 * Shows TV channels as cards with a name and a rounded logo, and reports a click on a card to
 * onItemClick with that card's channel. update replaces the whole list and redraws every item.
 * Click and focus listeners are set once per holder in its init block. The holder's channel field,
 * refreshed on each bind, tells the click listener which channel the holder currently shows.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobil.zona.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class TvChannelAdapter(private val onItemClick: (TvChannel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var channels: List<TvChannel> = emptyList()
    var recyclerView: RecyclerView? = null

    var selectedPosition: Int? = null

    /**
     * Shows a new channel list.
     */
    fun update(list: List<TvChannel>) {
        channels = list
        // getItemCount and onBindViewHolder read channels directly, so without this call the view
        // would keep showing the old list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_tv_channel, parent, false)
        return TvChannelViewHolder(view, onItemClicked = onItemClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tvChannelHolder = holder as TvChannelViewHolder
        val channel = channels[position]

        tvChannelHolder.channel = channel

        tvChannelHolder.titleView.text = channel.name
        Glide.with(tvChannelHolder.itemView)
            .load(channel.imageURL)
            .placeholder(R.drawable.ic_zona_logo_tv)
            .transform(CenterCrop(), RoundedCorners(8))
            .into(tvChannelHolder.logoView)
    }

    inner class TvChannelViewHolder(view: View, val onItemClicked:(TvChannel)-> Unit) :
        RecyclerView.ViewHolder(view) {

        init {

            itemView.setOnClickListener {
                // Does nothing if the holder is clicked before it was ever bound, while channel is
                // still null.
                channel?.let { it1 -> onItemClicked.invoke(it1) }
            }
            itemView.onFocusChangeListener = MultiFocusListener(this@TvChannelAdapter, this)
        }

        val titleView: TextView = view.findViewById(R.id.title_tv_show)
        val focusView: View = view.findViewById(R.id.view_show_focus)
        val logoView: ImageView = view.findViewById(R.id.label_tv_image_view)
        /**
         * Null until the first onBindViewHolder call for this holder.
         */
        var channel: TvChannel? = null
    }

}
