/*
 * Binds a list of Notification items into RecyclerView rows that show a title, countries, genres,
 * a description and a rounded image. onCreateViewHolder inflates a row and builds a holder that
 * passes the adapter's callback to ClickDispatcher as the row's click listener. onBindViewHolder
 * then fills that holder's views and stores the bound item on it. The notifications list is the
 * only data source and is read by position.
 */
package app.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.listeners.ClickDispatcher
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import mobi.quasatec.data.model.Notification
import mobil.zona.R

class NotificationAdapter(
    private val onItemClicked: (Notification) -> Unit,
) : RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list, so every bound position must be below
     * its current size.
     */
    var notifications: List<Notification> = emptyList()

    override fun getItemCount(): Int {
        return notifications.size
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val notification: Notification = notifications[position]
        // The holder is reused across positions, so this is reassigned on every bind to match the
        // row now on screen.
        holder.notification = notification

        holder.titleTextView.text = notification.title
        holder.countryTextView.text = notification.countries
        holder.genresTextView.text = notification.genres
        holder.descriptionTextView.text = notification.description

        // Glide ties the request to the row view, and loading into the same ImageView replaces any
        // earlier request, so a recycled row does not keep its previous image. CenterCrop runs
        // before rounding with a radius of 24.
        Glide.with(holder.itemView)
            .load(notification.image_url)
            .transform(CenterCrop(), RoundedCorners(24))
            .into(holder.movieImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.item_notification,
            parent,
            false
        )

        return NotificationViewHolder(itemView, onItemClicked)
    }

    inner class NotificationViewHolder(
        view: View,
        onItemClicked: (Notification) -> Unit,
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Reading this before the first bind throws UninitializedPropertyAccessException.
         */
        lateinit var notification: Notification
        val movieImageView: AppCompatImageView = view.findViewById(R.id.movie_image)
        val titleTextView: AppCompatTextView = view.findViewById(R.id.titleTextView)
        val countryTextView: AppCompatTextView = view.findViewById(R.id.countryTextView)
        val genresTextView: AppCompatTextView = view.findViewById(R.id.genresTextView)
        val descriptionTextView: AppCompatTextView = view.findViewById(R.id.descriptionNotify)

        init {
            view.setOnClickListener(ClickDispatcher(this, onItemClicked))
        }
    }
}
