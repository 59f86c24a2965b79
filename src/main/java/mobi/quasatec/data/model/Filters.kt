package mobi.quasatec.data.model

data class Filters(
    val genre: List<Genre>,
    val tvGenre: List<Genre>,
    val country: List<Country>
)
