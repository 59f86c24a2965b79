/*
 * Binds one Movie to a list row. The cover loads asynchronously with center crop and rounded
 * corners, and the quality, name and year texts are filled in from the movie.
 */
package ui.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import mobi.quasatec.data.model.Movie

import mobil.zona.R

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class MovieViewHolder(
    view: View,
    private val position: Int,
) : RecyclerView.ViewHolder(view) {

    private val coverImage: ImageView = view.findViewById(R.id.view_image)
    private val qualityText: TextView = view.findViewById(R.id.tv_quality)
    private val nameText: TextView = view.findViewById(R.id.tv_name)
    private val yearText: TextView = view.findViewById(R.id.tv_year)

    fun bind(movie: Movie) {
        // The transforms run in order: the image is cropped first and then its corners are
        // rounded. The constructor's position value becomes the corner radius in pixels, so 12
        // rounds each corner by 12 px. The placeholder is shown until loading finishes.
        Glide.with(coverImage.context)
            .load(movie.coverUrl)
            .transform(
                CenterCrop(),
                RoundedCorners(position)
            )
            .placeholder(R.drawable.ic_movie_placeholder)
            .into(coverImage)

        // Visibility is set in both branches because holders are reused for other rows, so a label
        // hidden for one movie must be shown again for the next.
        if (movie.quality.isEmpty()) {
            qualityText.visibility = View.GONE
        } else {
            qualityText.visibility = View.VISIBLE
        }

        qualityText.text = movie.quality
        nameText.text = movie.name
        yearText.text = movie.year
    }
}
