/*
 * Binds paged search results into list rows showing a rounded poster, an optional quality badge,
 * the title, a "year / rating" line, countries and genres. onCreateViewHolder builds one
 * MovieViewHolder per row and reads the corner radius once at that point. onBindViewHolder then
 * fills that holder from the Movie at its position. The rating line takes one of three forms, and
 * part of it is colored with a span. MovieDiffCallback lets paging update rows in place.
 */
package app.adapters

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.ControllerClickListener
import com.bumptech.glide.Glide
import movies.MovieAdapter.MovieDiffCallback
import mobi.quasatec.data.model.Movie
import mobil.zona.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieSearchAdapter(
    val onItemClick: (movie: Movie) -> Unit
) : PagingDataAdapter<Movie, MovieSearchAdapter.MovieViewHolder>(MovieDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MovieViewHolder {
        // Corner radius for the poster image
        val curRadius = parent.context.resources.getDimensionPixelSize(R.dimen.corner_radius)
        // Single view type; viewType is ignored
        return MovieViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false), onItemClick, curRadius)
    }

    override fun onBindViewHolder(holder: MovieViewHolder, position: Int) {
        // getItem returns null for a placeholder that has not loaded yet, and such a row keeps
        // whatever it showed before because nothing is bound.
        val movie = getItem(position)
        movie?.let {
            holder.movie = it

            // CenterCrop runs before RoundedCorners so the corners are cut on the cropped image;
            // in the other order the rounded edges would be cropped away.
            ImageLoader.load(it, Glide.with(holder.posterView), R.drawable.ic_movie_placeholder).transform(CenterCrop(), RoundedCorners(holder.cornerRadius)).into(holder.posterView)

            // Blank or whitespace-only quality hides the badge with GONE so it takes no space, and
            // visibility is set on both paths because rows are recycled.
            if (it.quality.trim().isNotBlank()) {
                holder.qualityView.visibility = View.VISIBLE
                holder.qualityView.text = it.quality
            }else{
                holder.qualityView.visibility = View.GONE
            }

            holder.titleView.text = it.name

            // The rating may use a comma as decimal separator, so the comma is turned into a dot
            // for parsing and back into a comma for display.
            val rating = it.zonaRating.replace(",", ".").toDouble()
            if (rating < 0){
                // Negative ratings are displayed shifted up by 10
                val newRating = rating + 10
                // Example: -3.5 becomes 6.5 and is shown as "6,5", while -10 becomes exactly 0.0
                // and falls through to the without-rating text.
                if(newRating != 0.0) {
                    // Keeps the first three characters, that is one digit, the dot and one
                    // decimal; for example 6.5 stays "6.5" and 6.25 becomes "6.2".
                    val ratingStr = newRating.toString().substring(0, 3).replace(".", ",")
                    val string = "${it.year} / $ratingStr"
                    val spannable: Spannable = SpannableString(string)
                    // The span starts after the year and the three characters of " / ". With year
                    // "2010" and "6,5" the text is "2010 / 6,5", giving start 7 and end 10, so
                    // only the rating is colored.
                    val movieRating = it.year.length + 3
                    val movieTitle = (it.year + " / ${ratingStr}").length
                    spannable.setSpan(
                        ForegroundColorSpan(holder.itemView.resources.getColor(R.color.status_bar_color)),
                        movieRating,
                        movieTitle,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder.yearAndRatingView.setText(spannable, TextView.BufferType.SPANNABLE)
                }else{
                    val string = "${it.year} / ${holder.itemView.resources.getString(R.string.without_rating)}"
                    val spannable: Spannable = SpannableString( string )
                    val movieRating = it.year.length + 3
                    spannable.setSpan(
                        ForegroundColorSpan(holder.itemView.resources.getColor(R.color.status_bar_color)),
                        movieRating,
                        string.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder.yearAndRatingView.setText(spannable, TextView.BufferType.SPANNABLE)
                }
            }else{
                // Positive ratings are printed in full without color, so 7.2 gives "2010 / 7,2"; a
                // rating of exactly zero means no rating.
                if(rating != 0.0){
                    val ratingStr = rating.toString().replace(".", ",")
                    holder.yearAndRatingView.text = "${it.year} / ${ratingStr}"
                }else{
                    val string = "${it.year} / ${holder.itemView.resources.getString(R.string.without_rating)}"
                    val spannable: Spannable = SpannableString( string )
                    val movieRating = it.year.length + 3
                    spannable.setSpan(
                        ForegroundColorSpan(holder.itemView.resources.getColor(R.color.status_bar_color)),
                        movieRating,
                        string.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder.yearAndRatingView.setText(spannable, TextView.BufferType.SPANNABLE)
                }
            }

            holder.countryView.text = it.countries
            holder.genresView.text = it.genres
        }
    }

    class MovieViewHolder(
        view: View,
        val onItemClick: (movie: Movie) -> Unit,
        val cornerRadius: Int
    ) : RecyclerView.ViewHolder(view) {
        companion object{
            const val DEFAULT_VIEW_TYPE = 0
        }

        init {
            // Kotlin runs this block before the property initializers declared below it. The
            // listener therefore receives the holder while movie and the view fields are still
            // unset, and its constructor must not read them.
            view.setOnClickListener(ControllerClickListener(this))
        }

        var movie: Movie? = null

        val posterView: ImageView = view.findViewById(R.id.movie_image)
        val titleView: TextView = view.findViewById(R.id.titleTextView)
        val yearAndRatingView: TextView = view.findViewById(R.id.yearAndRatingTextView)
        val countryView: TextView = view.findViewById(R.id.countryTextView)
        val genresView: TextView = view.findViewById(R.id.genresTextView)
        val qualityView: TextView = view.findViewById(R.id.movie_quality)
    }
}
