/*
 * Describes one episode; every property has a default, so a no-argument constructor exists.
 */
package mobi.quasatec.provider.api.models

import java.io.Serializable

/**
 * Only isWatched and isEnable are mutable after construction.
 */
data class Episode(
    val title: String = "",
    val episode_key: String = "",
    val mobi_link_id: Long = 0L,
    val season: Int = 0,
    val episode: Int = 0,
    val release_date: String = "",
    var isWatched: Boolean = false,
    var isEnable: Boolean = false
) : Serializable
