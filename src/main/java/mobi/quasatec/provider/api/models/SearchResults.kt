/*
 * Holds one search response: nullable movie items, a count, pagination and page text.
 */
package mobi.quasatec.provider.api.models

data class SearchResults(
    val search_title: String,
    val is_second: Boolean,
    val query: Query,
    val items: List<Movie?>,
    val num: Int,
    val pagination: Pagination,
    val seo: Seo
) {

}
