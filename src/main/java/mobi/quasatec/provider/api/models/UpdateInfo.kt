/*
 * Carries update details as five non-null strings, compared by value.
 */
package mobi.quasatec.provider.api.models

data class UpdateInfo(
    val latest_version: String,
    val apk_url: String,
    val whats_new_url: String,
    val base_url: String,
    val vast_url: String
)
