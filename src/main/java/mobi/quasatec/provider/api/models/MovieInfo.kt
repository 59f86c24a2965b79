/*
 * Holds one movie's details as an immutable data class. Every property is non-null, and persons
 * groups Person lists under String keys.
 */
package mobi.quasatec.provider.api.models

/**
 * Equality, hashCode and copy use all of these properties. Both review and reviews are typed
 * Review, and trailer sits beside a separate trailer_url string.
 */
data class MovieInfo(
    val cookies: Cookies,
    val persons: Map<String, List<Person>>,
    val genres: List<Genre>,
    val countries: List<Country>,
    val review: Review,
    val backdrops: Backdrops,
    val seo: Seo,
    val id: Long,
    val backdrop_id: Long,
    val ratings: Ratings,
    val name_original: String,
    val name_rus: String,
    val abuse: String,
    val description: String,
    val year: Int,
    val genre_id: String,
    val name_id: String,
    val country: String,
    val trailer: Trailer,
    val trailer_url: String,
    val release_date: ReleaseDate,
    val runtime: Runtime,
    val mobi_link_date: String,
    val mobi_link_id: Long,
    val country_id: String,
    val serial: Boolean,
    val reviews: Review,
    val image: String,
    val partner_player_patterns: String,
)
