package mobi.quasatec.data.repositories

import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.response.RecommendationsResponse

class RecommendationsRepository(
    private val zonaApi: ZonaApi
) {
    suspend fun getRecommendations(): RecommendationsResponse = zonaApi.getRecommendations()
}
