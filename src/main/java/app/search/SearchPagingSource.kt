/*
 * Pages movie or serial search results for Paging, with the item offset as the key. Each load asks
 * for loadSize items from the key's offset, choosing the query by the movies flag, and tells the
 * listener when a page is empty or a load throws.
 */
package app.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.LoadListener
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.repositories.MoviesRepository

class SearchPagingSource(
    val filter: SearchFilter,
    val sortBy: String,
    val repository: MoviesRepository,
    val notifier: LoadListener,
    val movies: Boolean
) : PagingSource<Int, Movie>() {

    /**
     * A refresh always restarts from offset 0, whatever the anchor position.
     */
    override fun getRefreshKey(state: PagingState<Int, Movie>): Int? = 0
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        val position: Int = params.key ?: return LoadResult.Error(NullPointerException())
        return try {
            val movies =
                if (movies) {
                    repository.getMoviesWithFilter(params.loadSize, position, sortBy, filter)
                } else {
                    repository.getSerialsWithFilter(params.loadSize, position, sortBy, filter)
                }
            // A short page ends paging. With loadSize 20, a full page at offset 40 gives next key
            // 60, while a page of 12 gives none.
            LoadResult.Page(
                movies,
                prevKey = null,
                nextKey = if (movies.size < params.loadSize) null else position + params.loadSize
            ).let {
                if (movies.isEmpty()) {
                    notifier.onEmpty()
                }
                it
            }
        } catch (e: Exception) {
            e.printStackTrace()
            notifier.onError(e)
            LoadResult.Error(e)
        }
    }
}
