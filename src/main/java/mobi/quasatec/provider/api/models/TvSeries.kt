/*
 * Holds one series record as an immutable value, with plain fields alongside nested Runtime,
 * Trailer, ReleaseDate, Ratings, Person, Genre and Country values.
 */
package mobi.quasatec.provider.api.models

/**
 * No field is nullable; persons maps each string key to a list of Person, and backdrops maps
 * string keys to strings.
 */
data class TvSeries(
    val backdrop_id: Long,
    val name_original: String,
    val abuse: String,
    val description: String,
    val name_id: String,
    val trailer_url: String,
    val runtime: Runtime,
    val id: Long,
    val mobi_link_date: String,
    val name_rus: String,
    val mobi_link_id: Long,
    val serial: Boolean,
    val trailer: Trailer,
    val release_date: ReleaseDate,
    val image: String,
    val ratings: Ratings,
    val persons: Map<String, List<Person>>,
    val genres: List<Genre>,
    val countries: List<Country>,
    val seasons_count: Int,
    val backdrops: Map<String, String>,
    val partner_player_patterns: String
)
