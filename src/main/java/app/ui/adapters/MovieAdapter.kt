/*
 * Shows a paged list of movies as cover cards, with PagingDataAdapter supplying items and
 * MovieDiffCallback used for diffing. Each bind loads the cover with Glide and shows or hides the
 * quality label. It also attaches a MultiFocusListener and an ItemClickListener, each given this
 * adapter and the holder. The adapter keeps the RecyclerView it is attached to, so
 * focusSelectedItem can look up the holder at selectedPosition and move focus to it.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.movies.list.ItemClickListener
import com.bumptech.glide.Glide
import movies.MovieAdapter.MovieDiffCallback
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieAdapter(val clickListener: (Movie) -> Unit) :
    PagingDataAdapter<Movie, RecyclerView.ViewHolder>(MovieDiffCallback()) {

    var recyclerView: RecyclerView? = null

    var selectedPosition: Int? = null

    // Gives focus to the item at selectedPosition if its holder is currently attached
    fun focusSelectedItem(){
        if (selectedPosition == null){
            return
        }
        // findViewHolderForAdapterPosition only finds attached holders, so this is null when the
        // position is off screen or not yet laid out. The safe cast also yields null for any other
        // holder type.
        val targetPosition = recyclerView?.findViewHolderForAdapterPosition(selectedPosition!!) as? MovieViewHolder
        targetPosition?.let {
            val container = it.containerLayout
            // Focusable-in-touch-mode is switched on only around the requestFocus call, so the
            // container can take focus even in touch mode, then it is switched back off.
            container.isFocusableInTouchMode = true
            container.requestFocus()
            container.isFocusableInTouchMode = false
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_movie, parent, false)
        // Every holder uses a corner radius of 6, which onBindViewHolder passes to RoundedCorners.
        return MovieViewHolder(view, 6)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MovieViewHolder

        // getItem returns null for a placeholder that paging has not loaded yet. The holder then
        // keeps whatever it showed before.
        val movie = getItem(position) ?: return
        Glide.with(viewHolder.coverView.context)
            .load(movie.coverUrl)
            .transform(CenterCrop(), RoundedCorners(holder.cornerRadius))
            .placeholder(R.drawable.ic_tv_movie_placeholder)
            .into(viewHolder.coverView)
        if (movie.quality.isNotEmpty()) {
            viewHolder.qualityView.visibility = View.VISIBLE
            viewHolder.qualityView.text = movie.quality
        } else {
            viewHolder.qualityView.visibility = View.GONE
        }

        viewHolder.nameView.text = movie.name
        viewHolder.yearView.text = movie.year

        viewHolder.containerLayout.onFocusChangeListener = MultiFocusListener(viewHolder, this)
        viewHolder.containerLayout.setOnClickListener(ItemClickListener(
            this, viewHolder, movie
        ))

    }


    inner class MovieViewHolder(view: View, val cornerRadius: Int) :
        RecyclerView.ViewHolder(view) {

        val containerLayout: ConstraintLayout = view.findViewById(R.id.itemMovieContainerLayout)
        val coverView: ImageView = view.findViewById(R.id.view_image)
        val qualityView: TextView = view.findViewById(R.id.tv_quality)
        val nameView: TextView = view.findViewById(R.id.tv_name)
        val yearView: TextView = view.findViewById(R.id.tv_year)
        val focusView: View = view.findViewById(R.id.view_show_focus)
    }

}
