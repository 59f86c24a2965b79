/*
 * Describes a TV channel whose links and isChecked (default false) can be reassigned in place;
 * Java serialization of a channel also requires each TvLink to be serializable.
 */
package mobi.quasatec.data.database.models.tvs

import java.io.Serializable
import mobi.quasatec.provider.api.models.TvLink

data class TvChannel(
    val imageURL: String?,
    val name: String,
    var links:List<TvLink>,
    val id: String,
    val adult: Boolean,
    var isChecked: Boolean = false,
) : Serializable
