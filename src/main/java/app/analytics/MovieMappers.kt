/*
 * Converts between database rows and the Movie model, and adds a few screen helpers for hiding the
 * soft keyboard and filling an empty-list placeholder. toMovies and toMovie read DbMovie rows into
 * Movies. The four to...Entities functions copy Movies field by field into favorite or watched
 * rows for films or serials, stamping each row with the current time. showEmptyListMessage picks a
 * message, inline icon and title from a MoviesState and writes them into two TextViews.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import mobi.quasatec.data.database.models.DbMovie
import mobi.quasatec.data.database.models.movies.DbFavoriteMovie
import mobi.quasatec.data.database.models.movies.DbWatchedMovie
import mobi.quasatec.data.database.models.serials.DbFavoriteSerial
import mobi.quasatec.data.database.models.serials.DbWatchedSerial
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState

import mobil.zona.R

/**
 * Returns the shared empty list for no input; otherwise it fills an ArrayList presized to the
 * input. Every field except serial and updatedAt is asserted non-null, so one incomplete row
 * throws NullPointerException and aborts the whole conversion.
 */
fun List<DbMovie>.toMovies(): List<Movie> {
    if (isEmpty()) return emptyList()

    return mapTo(ArrayList(size)) {
        Movie(
            it.zonaId!!,
            it.name!!,
            it.coverUrl!!,
            it.year!!,
            it.description!!,
            it.quality!!,
            it.genres!!,
            it.countries!!,
            it.zonaRating!!,
            it.imdbRating!!,
            it.ksRating!!,
            it.director!!,
            it.scenario!!,
            it.releaseDateInt!!,
            it.releaseDateRus!!,
            it.actors!!,
            it.originalName!!,
            it.duration!!,
            it.poster!!,
            it.rels!!,
            it.serial,
            updatedAt = it.updatedAt
        )
    }
}

/**
 * Applies the same field mapping and non-null assertions as toMovies, for a single row.
 */
fun DbMovie.toMovie(): Movie {
    return Movie(
        this.zonaId!!,
        this.name!!,
        this.coverUrl!!,
        this.year!!,
        this.description!!,
        this.quality!!,
        this.genres!!,
        this.countries!!,
        this.zonaRating!!,
        this.imdbRating!!,
        this.ksRating!!,
        this.director!!,
        this.scenario!!,
        this.releaseDateInt!!,
        this.releaseDateRus!!,
        this.actors!!,
        this.originalName!!,
        this.duration!!,
        this.poster!!,
        this.rels!!,
        this.serial,
        updatedAt = this.updatedAt
    )
}

/**
 * Maps Movie.id to zonaId and copies every other field unchanged. updatedAt is not taken from the
 * Movie but set from the clock at copy time.
 */
fun List<Movie>.toFavoriteMovieEntities(): List<DbFavoriteMovie> {
    return map { movie ->
        DbFavoriteMovie().also {
            it.zonaId = movie.id
            it.name = movie.name
            it.coverUrl = movie.coverUrl
            it.year = movie.year
            it.description = movie.description
            it.quality = movie.quality
            it.genres = movie.genres
            it.countries = movie.countries
            it.zonaRating = movie.zonaRating
            it.imdbRating = movie.imdbRating
            it.ksRating = movie.ksRating
            it.director = movie.director
            it.scenario = movie.scenario
            it.releaseDateInt = movie.releaseDateInt
            it.releaseDateRus = movie.releaseDateRus
            it.actors = movie.actors
            it.originalName = movie.originalName
            it.duration = movie.duration
            it.poster = movie.poster
            it.rels = movie.rels
            it.serial = movie.serial
            // The clock is read once per element, so rows from one list can carry slightly
            // different times.
            it.updatedAt = System.currentTimeMillis()
        }
    }
}

/**
 * Makes the same copy as toFavoriteMovieEntities into the favorite-serial row; the serial flag is
 * copied, not used to filter.
 */
fun List<Movie>.toFavoriteSerialEntities(): List<DbFavoriteSerial> {
    return map { movie ->
        DbFavoriteSerial().also {
            it.zonaId = movie.id
            it.name = movie.name
            it.coverUrl = movie.coverUrl
            it.year = movie.year
            it.description = movie.description
            it.quality = movie.quality
            it.genres = movie.genres
            it.countries = movie.countries
            it.zonaRating = movie.zonaRating
            it.imdbRating = movie.imdbRating
            it.ksRating = movie.ksRating
            it.director = movie.director
            it.scenario = movie.scenario
            it.releaseDateInt = movie.releaseDateInt
            it.releaseDateRus = movie.releaseDateRus
            it.actors = movie.actors
            it.originalName = movie.originalName
            it.duration = movie.duration
            it.poster = movie.poster
            it.rels = movie.rels
            it.serial = movie.serial
            it.updatedAt = System.currentTimeMillis()
        }
    }
}

/**
 * Makes the same copy into the watched-movie row, again stamping updatedAt with the current time.
 */
fun List<Movie>.toWatchedMovieEntities(): List<DbWatchedMovie> {
    return map { movie ->
        DbWatchedMovie().also {
            it.zonaId = movie.id
            it.name = movie.name
            it.coverUrl = movie.coverUrl
            it.year = movie.year
            it.description = movie.description
            it.quality = movie.quality
            it.genres = movie.genres
            it.countries = movie.countries
            it.zonaRating = movie.zonaRating
            it.imdbRating = movie.imdbRating
            it.ksRating = movie.ksRating
            it.director = movie.director
            it.scenario = movie.scenario
            it.releaseDateInt = movie.releaseDateInt
            it.releaseDateRus = movie.releaseDateRus
            it.actors = movie.actors
            it.originalName = movie.originalName
            it.duration = movie.duration
            it.poster = movie.poster
            it.rels = movie.rels
            it.serial = movie.serial
            it.updatedAt = System.currentTimeMillis()
        }
    }
}

/**
 * Makes the same copy into the watched-serial row, again stamping updatedAt with the current time.
 */
fun List<Movie>.toWatchedSerialEntities(): List<DbWatchedSerial> {
    return map { movie ->
        DbWatchedSerial().also {
            it.zonaId = movie.id
            it.name = movie.name
            it.coverUrl = movie.coverUrl
            it.year = movie.year
            it.description = movie.description
            it.quality = movie.quality
            it.genres = movie.genres
            it.countries = movie.countries
            it.zonaRating = movie.zonaRating
            it.imdbRating = movie.imdbRating
            it.ksRating = movie.ksRating
            it.director = movie.director
            it.scenario = movie.scenario
            it.releaseDateInt = movie.releaseDateInt
            it.releaseDateRus = movie.releaseDateRus
            it.actors = movie.actors
            it.originalName = movie.originalName
            it.duration = movie.duration
            it.poster = movie.poster
            it.rels = movie.rels
            it.serial = movie.serial
            it.updatedAt = System.currentTimeMillis()
        }
    }
}

/**
 * Asks the input method manager to hide the keyboard tied to the view's window token; flags 0
 * request no special hide mode.
 */
fun Context.hideSoftInput(view: View) {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.hideKeyboard() {
    // Falls back to a new View when nothing has focus, so hideSoftInput always receives a View;
    // clearFocus then drops focus from whichever view was used.
    val view: View = this.currentFocus ?: View(this)
    hideSoftInput(view)
    view.clearFocus()
}

/**
 * Chooses the message string, inline icon and title for each state, and a state without a branch
 * returns before touching either TextView. For example, FAVORITE_SERIALS uses the series message
 * but the same favorite icon and title as FAVORITE_MOVIES.
 */
fun showEmptyListMessage(
    state: MoviesState,
    context: Context,
    textView: TextView,
    titleTv: TextView
) {
    // Each branch assigns exactly one ImageSpan, which later covers characters 13 to 14 with the
    // end exclusive, so one character becomes the icon. A message shorter than 14 characters makes
    // setSpan throw.
    val drawable: ImageSpan
    var spannableString: SpannableString
    var titleRes: Int
    when (state) {
        MoviesState.FAVORITE_MOVIES -> {
            val fullDescription = context.getString(R.string.empty_favorite_movies)
            // Below API 21 the PNG-named drawable is loaded; newer versions get ic_favorite.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = ImageSpan(context, R.drawable.ic_favorite_off_png)
            } else {
                drawable = ImageSpan(context, R.drawable.ic_favorite)
            }
            spannableString = SpannableString(fullDescription)
            titleRes = R.string.favorite_list_empty
        }
        MoviesState.WATCHED_MOVIES -> {
            val fullDescription = context.getString(R.string.empty_watched_movies)
            // Below API 21 the PNG-named drawable is loaded; newer versions get ic_not_watched.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = ImageSpan(context, R.drawable.ic_watched_off_png)
            } else {
                drawable = ImageSpan(context, R.drawable.ic_not_watched)
            }
            spannableString = SpannableString(fullDescription)
            titleRes = R.string.watched_list_empty
        }
        MoviesState.FAVORITE_SERIALS -> {
            val fullDescription = context.getString(R.string.empty_favorite_series)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = ImageSpan(context, R.drawable.ic_favorite_off_png)
            } else {
                drawable = ImageSpan(context, R.drawable.ic_favorite)
            }
            spannableString = SpannableString(fullDescription)
            titleRes = R.string.favorite_list_empty
        }
        MoviesState.WATCHED_SERIALS -> {
            val fullDescription = context.getString(R.string.empty_watched_series)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = ImageSpan(context, R.drawable.ic_watched_off_png)
            } else {
                drawable = ImageSpan(context, R.drawable.ic_not_watched)
            }
            spannableString = SpannableString(fullDescription)
            titleRes = R.string.watched_list_empty
        }
        // This branch has no version split, and its title reuses watched_list_empty.
        MoviesState.NOTIFICATIONS -> {
            val fullDescription = context.getString(R.string.empty_notification_description)
            drawable = ImageSpan(context, R.drawable.ic_notifications)
            spannableString = SpannableString(fullDescription)
            titleRes = R.string.watched_list_empty
        }
        MoviesState.FAVORITE_TV_CHANNELS -> {
            val fullDescription = context.getString(R.string.empty_favorite_tvs)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                drawable = ImageSpan(context, R.drawable.ic_favorite_off_png)
            } else {
                drawable = ImageSpan(context, R.drawable.ic_favorite)
            }
            spannableString = SpannableString(fullDescription)
            titleRes = R.string.favorite_list_empty
        }
        else -> return
    }
    // The icon replaces the placeholder character at index 13 of the message
    spannableString.setSpan(drawable, 13, 13 + 1, 0)
    // Passing the SpannableString keeps the ImageSpan so the icon is drawn, while the title is set
    // as a plain string.
    textView.setText(spannableString)
    titleTv.text = context.getString(titleRes)
}
