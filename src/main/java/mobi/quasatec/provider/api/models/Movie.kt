/*
 * Holds one immutable record of a title: ids, names, cover string, ratings with their counts, and
 * year and serial fields, none nullable.
 */
package mobi.quasatec.provider.api.models

/**
 * As a data class, its equality, hashCode, copy and toString are built from every constructor
 * property below.
 */
data class Movie(
    val id: Long,
    val cover: String,
    val mobi_link_id: Long,
    val name_original: String,
    val name_rus: String,
    val name_id: String,
    val rating: Double,
    val rating_imdb: Double,
    val rating_imdb_count: Long,
    val rating_kinopoisk: Double,
    val rating_kinopoisk_count: Long,

    val serial: Boolean,
    val serial_end_year: Int,
    val serial_ended: Boolean,
    val year: Int,
)
