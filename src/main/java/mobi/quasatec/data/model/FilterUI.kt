package mobi.quasatec.data.model

/**
 * Country, genres and years are each held as one string here.
 */
data class FilterUI(
    val country: String,
    val genres: String,
    val years: String,
    val ratingFrom: Int,
    val ratingTo: Int
)
