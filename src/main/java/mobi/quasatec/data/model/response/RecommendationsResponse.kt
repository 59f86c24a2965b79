/*
 * Serializable pair of standalone recommended movies and titled movie collections.
 */
package mobi.quasatec.data.model.response

import java.io.Serializable

import mobi.quasatec.data.model.Movie

data class RecommendationsResponse(
    val recommendations: List<Movie>,
    val collections: List<Collection>
) : Serializable
