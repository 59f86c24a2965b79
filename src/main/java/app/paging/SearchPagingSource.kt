/*
 * Pages search results for a fixed query using offset keys, like MoviesPagingSource. Each load
 * reports a success or empty event to YandexMetrica. It may hand the results straight to the
 * listener when the response carries a collation. It then removes serials or non-serials according
 * to searchType. Errors go to the listener and come back as an error result.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.listener.LoadListener
import com.yandex.metrica.YandexMetrica
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.repositories.SearchLastQueryRepository

class SearchPagingSource(private val repository: SearchLastQueryRepository, private val notifier: LoadListener, private val query: String, private val searchType: SearchType, private val deviceType: DeviceType) : PagingSource<Int, Movie>() {
    override fun getRefreshKey(state: PagingState<Int, Movie>) = 0
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Movie> {
        // An empty query returns one final empty page without calling the repository.
        if (query.isEmpty()) return LoadResult.Page(
            emptyList(),
            null,
            null
        )
        
        val page: Int = params.key ?: return LoadResult.Error(
            NullPointerException()
        )
        
        val limit = params.loadSize
        val data = try {
            val response = repository.search(query, limit, page)
            // This runs on every page load, not only the first, so events repeat as the user
            // scrolls.
            if (response.total > 0) {
                YandexMetrica.reportError(
                    "SEARCH_RESULT_SUCCESS",
                    "query: $query, total: ${response.total}"
                )
            } else {
                YandexMetrica.reportError(
                    "SEARCH_RESULT_EMPTY",
                    "query: $query"
                )
            }
            
            // With a collation present, the listener receives the data along with the query and
            // collation. On phones the page is then returned empty and final, so only the listener
            // shows these results.
            if (response.collation != null) {
                notifier.onResult(response.data, query, response.collation)
                if (deviceType == DeviceType.PHONE) {
                    return LoadResult.Page(emptyList(), null, null)
                }
            }
            
            response.data
        } catch (e: Exception) {
            e.printStackTrace()
            notifier.onError(e)
            return LoadResult.Error(e)
        }
        
        // Filtering happens after the end-of-list check below, which uses the unfiltered size. A
        // page filtered down to few items therefore still continues paging.
        val filtered = data.toMutableList()
        when (searchType) {
            SearchType.SERIALS -> filtered.removeAll(nonSerial)
            SearchType.MOVIES -> filtered.removeAll(serial)
            else -> {}
        }
        
        
        val nextPageKey = if (data.size < limit) null else page + limit

        // onEmpty fires only when the repository returned nothing, not when filtering removed
        // every item.
        if (data.isEmpty()) notifier.onEmpty()

        return LoadResult.Page(
            filtered,
            null,
            nextPageKey
        )
    }
    
    /**
     * Predicates passed to removeAll. MOVIES drops serials, and SERIALS drops everything else.
     */
    private val serial = { item: Movie -> item.serial }
    private val nonSerial = { item: Movie -> !item.serial }
}
