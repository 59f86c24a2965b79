/*
 * Immutable pagination record with page, limit, offset, link strings and totals, compared by
 * value.
 */
package mobi.quasatec.provider.api.models

data class Pagination(
    val current_page: Int,
    val limit: Int,
    val offset: Int,
    val next_url: String,
    val prev_url: String,
    val total_items: Int,
    val total_pages: Int,
)
