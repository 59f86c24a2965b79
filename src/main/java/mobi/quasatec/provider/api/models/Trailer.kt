/*
 * Pairs a trailer URL string with a numeric id; equality compares both fields.
 */
package mobi.quasatec.provider.api.models

data class Trailer(
    val url: String,
    val id: Long
) {

}
