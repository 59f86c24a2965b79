/*
 * Holds one backdrop image string for each width from 320 to 1920.
 */
package mobi.quasatec.provider.api.models

data class Backdrops(
    val image_320: String,
    val image_640: String,
    val image_1000: String,
    val image_1280: String,
    val image_1920: String
)
