package mobi.quasatec.provider.api.models

import java.io.Serializable

/**
 * Where a title (or one episode of it) can be played: the type of source picks the stream
 * extractor, url is the title's address on that source.
 */
data class VideoSource(
    val videoSourceTypeId: Int,
    val episodeKey: String?,
    val url: String
) : Serializable
