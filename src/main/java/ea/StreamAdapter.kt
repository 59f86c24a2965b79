/*
 * Lists stream choices as text rows and highlights the row whose translation and quality both
 * match currentStream. Each holder receives currentStream when it is created and compares the
 * bound stream against it on bind. Clicks go to onItemClicked through ClickDispatcher.
 */
package ea

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ClickDispatcher
import mobi.quasatec.data.model.StreamInfo
import mobil.zona.R

class StreamAdapter(val currentStream: StreamInfo, private val onItemClicked: (StreamInfo) -> Unit) :
    RecyclerView.Adapter<StreamAdapter.StreamViewHolder>() {
    var streams: List<StreamInfo> = emptyList()

    override fun getItemCount(): Int = streams.size

    override fun onBindViewHolder(holder: StreamViewHolder, position: Int) {
        Log.d("STRING_ZALUPA", "call fun onBindViewHolder")
        val stream = streams[position]
        // Reassigned on every bind, so the holder refers to the stream it currently shows.
        holder.boundStream = stream
        // The selection check comes first. A stream matching the current translation and quality
        // is blue even when unavailableQuality is true. Otherwise unavailable streams use
        // toolbar_color and all others use selected_item_color.
        val color = when {
            stream.translation == holder.selectedStream.translation && holder.boundStream?.quality == holder.selectedStream.quality -> R.color.content_blue_color
            holder.boundStream?.unavailableQuality == true -> R.color.toolbar_color
            else -> R.color.selected_item_color
        }

        holder.nameView.setTextColor(holder.itemView.resources.getColor(color))

        // For example, an empty translation with quality "720p" shows just "720p". Otherwise
        // translation and quality both fill the translation_quality format string.
        holder.nameView.text = if (stream.translation.isEmpty()) {
            stream.quality
        } else {
            holder.itemView.resources.getString(
                R.string.translation_quality,
                stream.translation,
                stream.quality
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamViewHolder =
        StreamViewHolder(
            ViewInflater.inflate(parent, "parent", R.layout.item_string_query, parent,false),
            onItemClicked,
            currentStream
        )


    class StreamViewHolder(
        view: View,
        onItemClicked: (StreamInfo) -> Unit,
        val selectedStream: StreamInfo
    ) : RecyclerView.ViewHolder(view) {
        var boundStream: StreamInfo? = null

        val nameView = itemView.findViewById<TextView>(R.id.string_name)

        init {
            itemView.setOnClickListener(
                ClickDispatcher(
                    this,
                    onItemClicked
                )
            )
        }

        companion object {
            private const val DEFAULT_POSITION = 0
        }
    }
}
