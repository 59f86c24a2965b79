/*
 * Carries a review's text, creation timestamp string, Int rate and status, and Long ids.
 */
package mobi.quasatec.provider.api.models

data class Review(
    val id: Long,
    val content: String,
    val created_at: String,
    val moderator_id: Long,
    val movies_id: Long,
    val reviewers_rate: Int,
    val status: Int,
    val users_id: Long,
)
