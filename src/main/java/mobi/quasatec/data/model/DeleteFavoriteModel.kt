package mobi.quasatec.data.model

import java.io.Serializable

/**
 * Serializable; year and countries are plain strings, not numbers or lists.
 */
data class DeleteFavoriteModel(
    val id: Long,
    val title : String,
    val url : String,
    val year : String,
    val countries : String,
): Serializable
