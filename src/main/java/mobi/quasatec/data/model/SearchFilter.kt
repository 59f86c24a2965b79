package mobi.quasatec.data.model

import java.io.Serializable

/**
 * The saved filter: genre ids, country ids, a year range and a rating range.
 */
data class SearchFilter(
    val genres: List<String>,
    val countries: List<Int>,
    val yearFrom: Int,
    val yearTo: Int,
    val ratingFrom: Int,
    val ratingTo: Int
) : Serializable
