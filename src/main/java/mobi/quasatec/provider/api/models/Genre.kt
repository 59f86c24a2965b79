/*
 * Holds a genre's id, name, three boolean flags, ord, size and translit.
 */
package mobi.quasatec.provider.api.models

data class Genre(
    val id: Int,
    val name: String,
    val fictional: Boolean,
    val ord: Int,
    val adult: Boolean,
    val custom: Boolean,
    val size: Int,
    val translit: String
)
