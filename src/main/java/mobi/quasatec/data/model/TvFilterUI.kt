/*
 * Filter state holding short genre, country and year lists plus ratingFrom and ratingTo bounds.
 */
package mobi.quasatec.data.model

data class TvFilterUI(
    val genresShortList: List<Genre>,
    val countriesShortList: List<Country>,
    val yearsShortList: List<Any>,
    val ratingFrom: Int,
    val ratingTo: Int
)
