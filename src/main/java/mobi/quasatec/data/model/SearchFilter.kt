package mobi.quasatec.data.model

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
)
