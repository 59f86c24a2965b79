/*
 * Pairs two non-null strings, current and second, with value-based equality.
 */
package mobi.quasatec.provider.api.models

data class Query(
    val current: String,
    val second: String
)
