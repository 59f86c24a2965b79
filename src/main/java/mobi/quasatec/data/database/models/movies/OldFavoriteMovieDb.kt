/*
 * Holds a movie id with a zona_id that falls back to 0 when omitted.
 */
package mobi.quasatec.data.database.models.movies

data class OldFavoriteMovieDb(
    val id: Long,
    val zona_id: Long = 0
)
