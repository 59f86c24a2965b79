/*
 * Holds a country's id, a list of ids, translit, name and size.
 */
package mobi.quasatec.provider.api.models

data class Country(
    val id: Int,
    val ids: List<Int>,
    val translit: String,
    val name: String,
    val size: Int
)
