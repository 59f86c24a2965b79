/*
 * Shows a fixed list of movies as tiles inflated from item_tv_movie, each with a cover image,
 * quality, name and year. onCreateViewHolder builds each holder once, with its view lookups, a
 * corner radius and a click handler on the whole item. onBindViewHolder then loads the cover
 * through Glide and fills the texts. It also attaches a focus listener and a click handler to the
 * tile's container, both built with the current holder or movie. The adapter keeps the
 * RecyclerView it is attached to in recyclerView.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.ui.listeners.ClickDispatcher

import com.bumptech.glide.Glide

import mobi.quasatec.data.model.Movie

import mobil.zona.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieAdapter2(
    val movies: List<Movie>,
    val clickListener: (Movie) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only in onAttachedToRecyclerView, so reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView;

    override fun getItemCount(): Int {
        return movies.size
    }

    inner class MovieViewHolder(
        view: View, val cornerRadius: Int
    ) : RecyclerView.ViewHolder(view) {
        /**
         * The lookups run once per holder, so binding a recycled tile does not repeat
         * findViewById.
         */
        val container: ConstraintLayout = view.findViewById(R.id.itemMovieContainerLayout);
        val coverImage: ImageView = view.findViewById(R.id.view_image)
        val qualityText: TextView = view.findViewById(R.id.tv_quality)
        val nameText: TextView = view.findViewById(R.id.tv_name)
        val yearText: TextView = view.findViewById(R.id.tv_year)
        val focusView: View = view.findViewById(R.id.view_show_focus)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        recyclerView.layoutManager
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_movie, parent, false)

        // The radius 9 goes to Glide's RoundedCorners, which takes a pixel value, so the rounding
        // looks smaller on denser screens.
        val holder =
            MovieViewHolder(view, 9)
        // Set once per holder and given the holder itself, while onBindViewHolder gives the
        // container a separate dispatcher that carries the bound movie.
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder))
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a MovieViewHolder.
        val vh: MovieViewHolder = holder as MovieViewHolder;

        val movie = movies[position]

        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // image. Loading into the same ImageView cancels its earlier Glide request, so a recycled
        // tile does not show a stale cover.
        Glide.with(vh.coverImage.context).load(movie.coverUrl)
            .transform(
                CenterCrop(),
                RoundedCorners(vh.cornerRadius)
            )
            .placeholder(R.drawable.ic_tv_movie_placeholder)
            .into(vh.coverImage)
        vh.qualityText.text = movie.quality
        vh.nameText.text = movie.name
        vh.yearText.text = movie.year

        // Both listeners are rebuilt on every bind, so they always refer to the movie now shown.
        vh.container.onFocusChangeListener =
            MultiFocusListener(vh, this)

        vh.container.setOnClickListener(ClickDispatcher(this, movie)


        )
    }
}
