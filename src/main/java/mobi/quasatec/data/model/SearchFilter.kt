package mobi.quasatec.data.model

/**
 * The saved filter: genre ids, country ids, a year range and a rating range.
 */
data class SearchFilter(
    val genres: List<String>,
    val countries: List<Int>,
    val yearsFrom: Int,
    val yearsTo: Int,
    val ratingsFrom: Int,
    val ratingsTo: Int
)
