package mobi.quasatec.data.model

/**
 * Body of the filtered getMovies / getSerials requests.
 */
data class RequestBody(
    val limit: Int,
    val offset: Int,
    val sortBy: String,
    val filter: SearchFilter,
    val movieSourceTypes: String
)
