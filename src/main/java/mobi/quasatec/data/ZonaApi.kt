/*
 * Declares the Retrofit calls to the catalog backend, each as a suspend function whose relative
 * path is resolved against the Retrofit base URL. Listings come in two forms: POST calls that send
 * a RequestBody filter, and GET calls paged by offset and limit. Search, suggestions, lookups by
 * id or link, episodes, video sources, recommendations, the update check, metadata and TV channels
 * complete the set. Most GET calls add movie_source_types, which defaults to one shared list that
 * callers can override per call.
 */
package mobi.quasatec.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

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
 * Sent as one comma-separated query value and used as the default source filter by every call that
 * takes movie_source_types.
 */
private const val MOVIE_SOURCE_TYPE = "1,2,3,5,6"

interface ZonaApi {

    /**
     * Shares the getMovies path with the paged GET call below; only the HTTP method and the
     * request body set the two apart.
     */
    @POST("getMovies")
    suspend fun getFilterMovies(
        @Body requestBody: RequestBody
    ): BaseResponse<List<Movie>>

    @POST("getSerials")
    suspend fun getFilterSerials(
        @Body requestBody: RequestBody
    ): BaseResponse<List<Movie>>

    @POST("getRelations")
    suspend fun getRelations(
        @Body body: RelationsRequest
    ): RelationsResponse

    /**
     * Sends the caller's versionCode as a query parameter and parses the reply as an Update.
     */
    @GET("getUpdate")
    suspend fun getUpdate(@Query("versionCode") versionCode: Int): Update

    @GET("getMetadata")
    suspend fun getAppData(): AppData

    @GET("getTv")
    suspend fun getTv(): List<TvChannel>

    /**
     * Without an episode key the sources of the whole title come back; a null value leaves the
     * query parameter out.
     */
    @GET("getVideoSources")
    suspend fun getVideoSource(
        @Query("kinopoisk_id") movieID: Long,
        @Query("movie_source_types") movieSourceType: String? = MOVIE_SOURCE_TYPE,
        @Query("episode_key") episodeKey: String? = null
    ): BaseResponse<List<VideoSource>>

    @GET("getRecommendations")
    suspend fun getRecommendations(
        @Query("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): RecommendationsResponse

    @GET("getEpisodes")
    suspend fun getEpisodes(
        @Query("id") id: Long,
        @Query("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE,
    ): List<Episode>

    @GET("getMovies")
    suspend fun getMovies(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>

    @GET("getSerials")
    suspend fun getSerials(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>

    /**
     * Paging is by offset and limit: with a limit of 20, an offset of 40 asks for the third page.
     */
    @GET("search")
    suspend fun search(
        @Query("query") query: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>

    @GET("getSuggestions")
    suspend fun getSuggestions(
        @Query("query") query: String,
        @Query("movie_source_types") movieSourceType: String = MOVIE_SOURCE_TYPE
    ): BaseResponse<List<Movie>>


    /**
     * Retrofit URL-encodes the id into the path; the reply is still a list, so it can hold several
     * titles or none.
     */
    @GET("id/{id}")
    suspend fun getMovie(
        @Path("id") movieId: String
    ): BaseResponse<List<Movie>>

    /**
     * Works like getMovie, but the path segment is a link string, which Retrofit also encodes, so
     * a value containing slashes stays one segment.
     */
    @GET("link/{link}")
    suspend fun getMovieByLink(
        @Path("link") link: String
    ): BaseResponse<List<Movie>>
}
