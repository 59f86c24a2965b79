package util

/**
 * The vertical resolutions that the stream sites put in their quality names ("720p",
 * "1080p Ultra"), highest first: a quality takes the first label it contains.
 */
object QualityLabels {
    val labels: List<String> = listOf("2160", "1440", "1080", "720", "480", "360", "240")
}
