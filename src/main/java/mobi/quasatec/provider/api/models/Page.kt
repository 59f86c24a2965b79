/*
 * Bundles one page of Movie items with its pagination, seo and a single Person value.
 */
package mobi.quasatec.provider.api.models

data class Page(
    val items: List<Movie>,
    val pagination: Pagination,
    val seo: Seo,
    val persons: Person
)
