package mobi.quasatec.data

import ac.a_2
import ac.f_2
import ac.o_2
import ac.s_2
import ac.t_2

import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.AppData
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.RequestBody
import mobi.quasatec.data.model.Update
import mobi.quasatec.data.model.request.RelationsRequest
import mobi.quasatec.data.model.response.BaseResponse
import mobi.quasatec.data.model.response.RecommendationsResponse
import mobi.quasatec.data.model.response.RelationsResponse
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.provider.api.models.VideoSource

/**
 * Comma-separated list sent as a single query value; it is the default for every endpoint that
 * takes movie_source_types.
 */
private const val MOVIE_SOURCE_TYPE = "1,2,3,5,6"

interface ZonaApi {

    /**
     * Same path as getMovies below, but the filter travels as a RequestBody argument instead of as
     * query parameters.
     */
    @o_2("getMovies")
    suspend fun getFilterMovies(
        @a_2 requestBody: RequestBody
    ): BaseResponse<List<Movie>>

    @o_2("getSerials")
    suspend fun getFilterSerials(
        @a_2 requestBody: RequestBody
    ): BaseResponse<List<Movie>>

    @o_2("getRelations")
    suspend fun getRelations(
        @a_2 body: RelationsRequest
    ): RelationsResponse

    @f_2("getUpdate")
    suspend fun getUpdate(@t_2("versionCode") versionCode: Int): Update

    @f_2("getMetadata")
    suspend fun getAppData(): AppData

    @f_2("getTv")
    suspend fun getTv(): List<TvChannel>

    /**
     * movieSourceType has a default and episodeKey does not, so a caller relying on the default
     * must pass episodeKey by name.
     */
    @f_2("getVideoSources")
    suspend fun getVideoSource(
        @t_2("kinopoisk_id") kinopoisk_id: Long,
        @t_2("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE,
        @t_2("episode_key") episodeKey: String
    ): BaseResponse<List<VideoSource>>

    @f_2("getRecommendations")
    suspend fun getRecommendations(
        @t_2("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): RecommendationsResponse

    @f_2("getEpisodes")
    suspend fun getEpisodes(
        @t_2("id") id: Long,
        @t_2("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE,
    ): List<Episode>

    /**
     * Paged by offset and limit: offset 40 with limit 20 asks for the third page of 20.
     */
    @f_2("getMovies")
    suspend fun getMovies(
        @t_2("offset") offset: Int,
        @t_2("limit") limit: Int,
        @t_2("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>

    @f_2("getSerials")
    suspend fun getSerials(
        @t_2("offset") offset: Int,
        @t_2("limit") limit: Int,
        @t_2("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>

    @f_2("search")
    suspend fun search(
        @t_2("query") query: String,
        @t_2("offset") offset: Int,
        @t_2("limit") limit: Int,
        @t_2("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>

    @f_2("getSuggestions")
    suspend fun getSuggestions(
        @t_2("query") query: String,
        @t_2("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>


    /**
     * The name in braces must equal the label on the path argument; even a single movie comes back
     * as a list.
     */
    @f_2("id/{id}")
    suspend fun getMovie(
        @s_2("id") movieId: String
    ): BaseResponse<List<Movie>>

    @f_2("link/{link}")
    suspend fun getMovieByLink(
        @s_2("link") link: String
    ): BaseResponse<List<Movie>>
}
