/*
 * Describes one video: duration, title, info, image list and two URL strings.
 */
package mobi.quasatec.provider.api.models

data class Video(
    val duration: Long,
    val images: List<String>,
    val info: String,
    val lqUrl: String,
    val url: String,
    val title: String
)
