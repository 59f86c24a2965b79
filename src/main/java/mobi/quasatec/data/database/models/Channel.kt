/*
 * Serializable value holding one TV channel: its ID, name, links, adult flag and optional image
 * URL.
 */
package mobi.quasatec.data.database.models

import java.io.Serializable
import mobi.quasatec.provider.api.models.TvLink

data class Channel(
    val id: String,
    val name: String,
    val links: List<TvLink>,
    val adult: Boolean,
    val imageUrl: String?
) : Serializable
