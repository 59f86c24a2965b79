package mobi.quasatec.data.model

import java.io.Serializable
import mobi.quasatec.provider.api.models.Episode

/**
 * Episodes of one season, gathered on the client from the episode list.
 */
data class Season(
    val number: Int,
    val title: String,
    val episodes: MutableList<Episode>
) : Serializable
