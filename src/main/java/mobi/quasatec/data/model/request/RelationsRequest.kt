/*
 * Gson-serialized request pairing a movie id with its rels string and comma-separated source
 * types.
 */
package mobi.quasatec.data.model.request

import com.google.gson.annotations.SerializedName

class RelationsRequest(

    @SerializedName("id") val movieId: Long,
    @SerializedName("rels") val body: String,
    @SerializedName("movie_source_types") val movieSourceType: String = "1,2,3,5,6"

)
