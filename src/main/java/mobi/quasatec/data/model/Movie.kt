package mobi.quasatec.data.model

import java.io.Serializable

/**
 * A film or a serial as the API sends it and the screens show it; serial tells the two apart.
 * isHasEpisodeKeys is set after the episodes load and is not part of equality.
 */
data class Movie(
    val id: Long,
    val name: String,
    val coverUrl: String,
    val year: String,
    val description: String,
    val quality: String,
    val genres: String,
    val countries: String,
    val zonaRating: String,
    val imdbRating: String,
    val ksRating: String,
    val director: String,
    val scenario: String,
    val releaseDateInt: String,
    val releaseDateRus: String,
    val actors: List<Actor>,
    val originalName: String,
    val duration: String,
    val poster: String,
    val rels: List<Rel>,
    val serial: Boolean,
    val updatedAt: Long = 0
) : Serializable {
    var isHasEpisodeKeys: Boolean = false
}
