package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.LoadListener
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.MoviesRepository

class MoviesPagingSource(private val repository: MoviesRepository, private val notifier: LoadListener, private val category: Int) : PagingSource<Int, Movie>() {
    override fun getRefreshKey(state: PagingState<Int, Movie>) = 0
    
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        // A missing key yields an error page rather than a default; getRefreshKey always returns
        // 0, so loads start from key 0.
        val page: Int = params.key ?: return LoadResult.Error(
            NullPointerException()
        )
        
        val limit = params.loadSize
        
        val data = try {
            // 0 loads serials, 1 loads movies, any other category loads nothing
            when (category) {
                0 -> repository.getSerials(limit, page)
                1 -> repository.getMovies(limit, page)
                else -> emptyList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifier.onError(e)
            return LoadResult.Error(e)
        }
  
        // The key is an item offset, not a page number: key 40 with loadSize 20 gives next key 60.
        // A short page ends paging.
        val nextPageKey = if (data.size < limit) null else page + limit
        
        if (data.isEmpty()) notifier.onEmpty()
        
        // No previous key, so the list only pages forward.
        return LoadResult.Page(
            data,
            null,
            nextPageKey
        )
    }
}
