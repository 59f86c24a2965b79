/*
 * Shows a fixed list of actors in a RecyclerView, one card per actor with a name and a rounded
 * avatar loaded through Glide. The list is taken once at construction and never replaced, so the
 * item count is the size of that list. Each bind also attaches a TvFocusListener, built from the
 * holder, to the card's container.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import mobi.quasatec.data.model.Actor
import mobil.zona.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class ActorAdapter(private val actors: List<Actor>):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class ActorViewHolder(view: View):RecyclerView.ViewHolder(view){
        val nameView:TextView = view.findViewById(R.id.actor_name)
        val avatarView: ImageView = view.findViewById(R.id.actor_avatar)
        val containerLayout: ConstraintLayout = view.findViewById(R.id.actorContainerLayout)
        val focusView: View = view.findViewById(R.id.focusView)
    }

    override fun getItemCount(): Int {
        return actors.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_actor, parent,false)
        return ActorViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast succeeds only because onCreateViewHolder always returns an ActorViewHolder.
        // After it, holder is smart-cast as well, so holder and viewHolder are the same object.
        val viewHolder = holder as ActorViewHolder
        val actor = actors[position]
        holder.nameView.text = actor.name
        Glide.with(holder.itemView)
            .load(actor.avatarUrl)
            .transform(CenterCrop(), RoundedCorners(8))
            .placeholder(R.drawable.ic_tv_actor_placeholder)
            .into(holder.avatarView)

        viewHolder.containerLayout.onFocusChangeListener = TvFocusListener(viewHolder)

    }
}
