package mobi.quasatec.data.model

import java.io.Serializable

/**
 * Serializable; surname defaults to an empty string when only name is given.
 */
data class Actor(
    val name: String,
    val surname: String = "",
    val avatarUrl: String
) : Serializable
