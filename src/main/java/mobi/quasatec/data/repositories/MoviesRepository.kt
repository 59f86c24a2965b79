/*
 * Wraps ZonaApi so that each method makes one call and returns the data list from its response.
 * The plain list calls pass paging straight through, and the filtered calls pack limit, offset,
 * sort and SearchFilter into a RequestBody.
 */
package mobi.quasatec.data.repositories

import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.RequestBody
import mobi.quasatec.data.model.SearchFilter

class MoviesRepository(
    private val api: ZonaApi
) {
    suspend fun getMovie(link: String): Movie? {
        // Returns null when the response data is empty.
        return api.getMovieByLink(link).data.firstOrNull()
    }

    suspend fun getMovies(limit: Int, offset: Int): List<Movie> {
        // The api takes offset before limit, the reverse of this method's parameters.
        return api.getMovies(offset, limit).data
    }

    suspend fun getMoviesWithFilter(
        limit: Int,
        offset: Int,
        sortBy: String,
        filter: SearchFilter
    ): List<Movie> {
        val body = RequestBody(limit, offset, sortBy, filter, "1,2,3,5,6")
        return api.getFilterMovies(body).data
    }

    suspend fun getSerials(limit: Int, offset: Int): List<Movie> {
        return api.getSerials(offset, limit).data
    }

    suspend fun getSerialsWithFilter(
        limit: Int,
        offset: Int,
        sortBy: String,
        filter: SearchFilter
    ): List<Movie> {
        // Uses the same fixed string as getMoviesWithFilter, so changing one leaves the other as
        // it was.
        val body = RequestBody(limit, offset, sortBy, filter, "1,2,3,5,6")
        return api.getFilterSerials(body).data
    }
}
