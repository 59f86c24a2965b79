package mobi.quasatec.data.model

import java.io.Serializable

/**
 * A playable stream; unavailableQuality is set once the player fails on it.
 */
data class StreamInfo(
    val url: String,
    val translation: String,
    val quality: String,
    val userAgent: String,
    val isTrailer: Boolean = false
) : Serializable {
    var unavailableQuality: Boolean = false
}
