package app.model

import mobi.quasatec.data.repositories.FiltersRepository

/**
 * A span of release years offered in the year filter; the title names it and identifies it.
 */
data class PeriodItem(
    val title: String,
    val yearFrom: Int,
    val yearTo: Int,
    val description: String
) {
    val id: String get() = title

    companion object {
        /**
         * No year limit: the filter's default range.
         */
        val ALL_TIME = PeriodItem(
            "Все годы",
            FiltersRepository.DEFAULT_YEAR_FROM,
            FiltersRepository.DEFAULT_YEAR_TO,
            "${FiltersRepository.DEFAULT_YEAR_FROM}-${FiltersRepository.DEFAULT_YEAR_TO}"
        )

        /**
         * The periods offered, all time first, then by decade, newest first.
         */
        val TEMPLATES = listOf(ALL_TIME) + listOf(2020 to 2022, 2010 to 2019, 2000 to 2009, 1990 to 1999, 1980 to 1989)
            .map { (from, to) -> PeriodItem("$from-$to", from, to, "$from-$to") }
    }
}
