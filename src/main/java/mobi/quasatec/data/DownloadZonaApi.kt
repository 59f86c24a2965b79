/*
 * Retrofit call that fetches a file from an absolute URL as a raw response body.
 */
package mobi.quasatec.data

import retrofit2.http.GET
import retrofit2.http.Url

import okhttp3.ResponseBody

interface DownloadZonaApi {
    @GET
    suspend fun downloadUpdate(@Url fileUrl: String): ResponseBody
}
