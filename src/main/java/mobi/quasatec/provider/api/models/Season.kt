/*
 * Groups a numbered season's episode list with its review and string-keyed image strings.
 */
package mobi.quasatec.provider.api.models

data class Season(
    val review: Review,
    val episodes: List<Episode>,
    val images: Map<String, String>,
    val season_number: Int
) {

}
