/*
 * Holds a release date in several string forms plus two Int year fields.
 */
package mobi.quasatec.provider.api.models

data class ReleaseDate(
    val release_date_int: String,
    val release_date_rus: String,
    val release_year_rus: Int,
    val release_date_hq: String,
    val year: Int
)
