/*
 * Shows favorite TV channels in a RecyclerView. Rows are bound from the channels list, and each
 * holder keeps the channel and id it was last bound to. Two TvClickListeners per row read those
 * fields when clicked: a row tap sends the channel to onItemClicked, and a delete-icon tap sends
 * the id to onIconClicked.
 */
package ui.favorites

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobil.zona.R
import ea.ViewInflater
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class TvFavoriteAdapter constructor(
    val onItemClicked: (TvChannel) -> Unit,
    val onIconClicked: (String) -> Unit,
) :
    ListAdapter<TvChannel, RecyclerView.ViewHolder>(TvDiffCallback()) {
    /**
     * This list is the row source for both getItemCount and onBindViewHolder. It uses the default
     * setter, so assigning a new list does not notify the adapter.
     */
    var channels: List<TvChannel> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, "parent", R.layout.item_favorite_tv, parent, false)
        return TvViewHolder(view, onIconClicked, onItemClicked)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val movie: TvChannel = channels[position]

        (holder as TvViewHolder).channelId = movie.id
        holder.channel = movie
        holder.titleView.text = movie.name

        // Glide ties the request to itemView, crops the logo to the view and rounds its corners by
        // 24 pixels. It shows the placeholder while the image loads.
        Glide.with(holder.itemView)
            .load(movie.imageURL)
            .placeholder(R.drawable.ic_zona_logo_tv)
            .transform(
                CenterCrop(),
                RoundedCorners(24)
            )
            .into(holder.logoView)
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    /**
     * Rows with the same id count as the same item, and their contents are compared with equals.
     */
    class TvDiffCallback : DiffUtil.ItemCallback<TvChannel>() {
        override fun areContentsTheSame(old: TvChannel, new: TvChannel): Boolean {
            return old == new
        }

        override fun areItemsTheSame(old: TvChannel, new: TvChannel): Boolean {
            return old.id == new.id
        }
    }


    inner class TvViewHolder(
        itemView: View,
        onIconClicked: (String) -> Unit,
        onItemClicked: (TvChannel) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        var channelId: String? = null
        var channel: TvChannel? = null

        val titleView: TextView = itemView.findViewById(R.id.title_tv_show)
        val logoView: ImageView = itemView.findViewById(R.id.label_tv_image_view)
        val deleteIcon: ImageView = itemView.findViewById(R.id.delete_tv_iv)
        val layout: LinearLayout = itemView.findViewById(R.id.layout)

        /**
         * The listeners are attached once per holder and stay through recycling, which works
         * because they read the fields on each click.
         */
        init {
            layout.setOnClickListener(TvClickListener(this, onItemClicked, 0))
            deleteIcon.setOnClickListener(TvClickListener(this, onIconClicked, 1))
        }

    }
}
