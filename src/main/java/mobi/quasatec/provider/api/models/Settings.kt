/*
 * Pairs a quality string with an auto flag; equality compares both fields.
 */
package mobi.quasatec.provider.api.models

data class Settings(
    val quality: String,
    val auto: Boolean
) {

}
