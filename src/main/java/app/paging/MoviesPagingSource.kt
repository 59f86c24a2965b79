/*
 * Loads serials or movies page by page, where each key is an item offset rather than a page
 * number. A missing key yields an error result. Repository failures are reported to the listener
 * and returned as an error, and an empty result triggers onEmpty. No previous key is ever given,
 * so paging only moves forward.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.LoadListener
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.MoviesRepository

class MoviesPagingSource(private val moviesRepository: MoviesRepository, private val callback: LoadListener, private val type: Int) : PagingSource<Int, Movie>() {
    /**
     * A refresh always restarts from offset 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Movie>) = 0
    
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        val page: Int = params.key ?: return LoadResult.Error(
            NullPointerException()
        )
        
        val limit = params.loadSize
        
        val data = try {
            // 0 loads serials, 1 loads movies, any other type loads nothing
            when (type) {
                0 -> moviesRepository.getSerials(limit, page)
                1 -> moviesRepository.getMovies(limit, page)
                else -> emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback.onError(e)
            return LoadResult.Error(e)
        }
  
        // Example: key 40 with a load size of 20 gives a next key of 60 when 20 items arrive. If
        // only 12 arrive, the next key is null and the list ends.
        val nextPageKey = if (data.size < limit) null else page + limit
        
        if (data.isEmpty()) callback.onEmpty()
        
        return LoadResult.Page(
            data,
            null,
            nextPageKey
        )
    }
}
