/*
 * Groups three Double ratings with two Int vote counts for two of them.
 */
package mobi.quasatec.provider.api.models

data class Ratings(
    val rating: Double,
    val rating_kinopoisk: Double,
    val rating_kinopoisk_count: Int,
    val rating_imdb: Double,
    val rating_imdb_count: Int,
)
