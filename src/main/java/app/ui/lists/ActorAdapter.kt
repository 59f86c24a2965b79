/*
 * Shows a fixed list of actors in a RecyclerView, each row pairing the actor's name with an avatar
 * that Glide loads, crops and rounds.
 */
package app.ui.lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Actor
import mobil.zona.R

/**
 * Items are read only by position; the adapter is not told about later changes to this list.
 */
class ActorAdapter(
    private val actors: List<Actor>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_actor, parent, false)
        return ActorViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ActorViewHolder.
        holder as ActorViewHolder
        val actor = actors[position]
        holder.nameView.text = actor.name
        
        // CenterCrop fills the view before RoundedCorners rounds it with a 24 px radius; the
        // placeholder shows while loading.
        Glide.with(holder.itemView)
            .load(actor.avatarUrl)
            .transform(CenterCrop(), RoundedCorners(24))
            .placeholder(R.drawable.ic_actor)
            .into(holder.avatarView)
    }

    override fun getItemCount(): Int = actors.size

    /**
     * Looks up both views once per inflated row, so binding does not repeat findViewById.
     */
    class ActorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.actor_name)
        val avatarView: ImageView = itemView.findViewById(R.id.actor_avatar)
    }
}
