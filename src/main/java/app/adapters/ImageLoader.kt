package app.adapters

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import mobi.quasatec.data.model.Movie

/** Image requests for a title's pictures, with a placeholder shown while loading and on failure. */
object ImageLoader {

    /** The title's cover. */
    fun load(source: Movie, builder: RequestManager, placeholderRes: Int): RequestBuilder<Drawable> =
        builder.load(source.coverUrl).placeholder(placeholderRes).error(placeholderRes)

    /** The title's poster, or its cover when it has no poster. */
    fun loadPoster(source: Movie, builder: RequestManager, placeholderRes: Int): RequestBuilder<Drawable> =
        builder.load(source.poster.ifBlank { source.coverUrl }).placeholder(placeholderRes).error(placeholderRes)
}
