/*
 * Records a watched episode by id and episodeKey, with zona_id defaulting to 0.
 */
package mobi.quasatec.data.database.models.serials

data class WatchedEpisode(
    val id: Long,
    val zona_id: Long = 0,
    val episodeKey: String,
)
