/*
 * Lists TV channels with a logo and a title. In selection mode it shows a checkbox on each row for
 * choosing channels to delete. Rows come from the channels field, not from the list submitted to
 * ListAdapter. ItemClickListener receives this adapter and each holder and keeps idsToDelete in
 * line with the checkboxes. Changing selectionMode only affects what later bindings show.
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

class SelectableTvChannelAdapter(
    private val cornerRadius: Int,
    private val onItemClicked: (TvChannel) -> Unit
) : ListAdapter<TvChannel, SelectableTvChannelAdapter.SelectableTvChannelViewHolder>(SelectableTvChannelDiffCallback()) {
    var channels = listOf<TvChannel>()
    var selectionMode: Boolean = false
    /**
     * Holds the ids of channels chosen for deletion. ItemClickListener adds and removes entries on
     * row and checkbox taps.
     */
    val idsToDelete: ArrayList<String> = ArrayList()

    override fun getItemCount(): Int = channels.size

    override fun onBindViewHolder(holder: SelectableTvChannelViewHolder, position: Int) {
        val channel = channels[position]

        // GONE, unlike INVISIBLE in the movie adapter, takes the checkbox out of the layout when
        // not in selection mode.
        when (selectionMode) {
            true -> holder.deleteCheckBox.visibility = View.VISIBLE
            false -> holder.deleteCheckBox.visibility = View.GONE
        }
        holder.channel = channel
        holder.titleView.text = channel.name
        // Loads imageURL and shows the logo drawable as a placeholder until the image arrives.
        // CenterCrop runs before RoundedCorners, so the corners follow the cropped bounds.
        Glide.with(holder.itemView)
            .load(channel.imageURL)
            .placeholder(R.drawable.ic_zona_logo_tv)
            .transform(CenterCrop(), RoundedCorners(cornerRadius))
            .into(holder.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableTvChannelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tv_channel, parent, false)
        return SelectableTvChannelViewHolder(view, onItemClicked)
    }

    inner class SelectableTvChannelViewHolder(view: View, onItemClicked: (TvChannel) -> Unit) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.label_tv_image_view)
        val focusView: View = view.findViewById(R.id.view_show_focus)
        val titleView: TextView = view.findViewById(R.id.title_tv_show)
        val deleteCheckBox: AppCompatCheckBox = view.findViewById(R.id.delete_checkBox)
        /**
         * Set on every bind so the click listeners act on the channel this recycled holder
         * currently shows.
         */
        var channel: TvChannel? = null

        init {
            deleteCheckBox.isEnabled
            view.apply {
                // The row listener gets type 0 and the checkbox listener type 1. ItemClickListener
                // treats a row tap as a toggle it performs itself, and a checkbox tap as a toggle
                // the checkbox has already made.
                setOnClickListener(ItemClickListener(this@SelectableTvChannelAdapter, this@SelectableTvChannelViewHolder, onItemClicked, 0))
                deleteCheckBox.setOnClickListener(ItemClickListener(this@SelectableTvChannelAdapter, this@SelectableTvChannelViewHolder, onItemClicked, 1))
                setOnFocusChangeListener(MultiFocusListener(this@SelectableTvChannelViewHolder, this@SelectableTvChannelAdapter))
            }
        }
    }

    /**
     * Two channels count as the same entry when their ids match (areItemsTheSame), and as unchanged when
     * the whole objects are equal (areContentsTheSame).
     */
    internal class SelectableTvChannelDiffCallback : DiffUtil.ItemCallback<TvChannel>() {
        override fun areContentsTheSame(oldItem: TvChannel, newItem: TvChannel): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: TvChannel, newItem: TvChannel): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
