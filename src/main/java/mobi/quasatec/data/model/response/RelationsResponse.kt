package mobi.quasatec.data.model.response

import mobi.quasatec.data.model.Movie

data class RelationsResponse(
    val relations: List<Movie>,
    val recommendations: List<Movie>
)
