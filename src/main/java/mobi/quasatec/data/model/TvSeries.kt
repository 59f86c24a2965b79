/*
 * Immutable value pairing a series id and name with its image URL.
 */
package mobi.quasatec.data.model

data class TvSeries(
        val id: Int,
        val name: String,
        val imageUrl: String
)
