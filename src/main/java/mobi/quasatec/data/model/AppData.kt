package mobi.quasatec.data.model

/**
 * Groups the sorting options with the filters in one value.
 */
data class AppData(
    val sorting: List<SortingItem>,
    val filters: Filters
)
