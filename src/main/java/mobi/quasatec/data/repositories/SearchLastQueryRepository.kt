/*
 * Wraps ZonaApi calls for search, suggestions and recommendations, and keeps two recent-history
 * lists in SharedPreferences as Gson JSON: up to 5 query strings and up to 8 movies. Each save
 * reads the whole stored list, edits it and writes it back with apply(). The newest entry sits at
 * index 0, and a repeated entry moves to the front instead of being stored twice.
 */
package mobi.quasatec.data.repositories

import android.content.SharedPreferences

import com.google.gson.reflect.TypeToken

import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.response.BaseResponse
import mobi.quasatec.data.model.response.Collection

import com.google.gson.Gson

/**
 * Queries and viewed movies live in two separate preference files, each under a single key.
 */
class SearchLastQueryRepository(
    private val zonaApi: ZonaApi,
    private val lastQuerySharedPrefs: SharedPreferences,
    private val lastViewsSharedPrefs: SharedPreferences,
) {

    companion object {
        private const val LAST_QUERIES_PREFS = "last_queries_prefs"
        private const val LAST_VIEWS_PREFS = "last_views_prefs"

        private const val MAX_LIMIT_QUERIES = 5
        private const val MAX_LIMIT_MOVIES = 8

        private const val ZERO = 0
        private const val ONE = 1
    }

    private val gson = Gson()
    /**
     * TypeTokens keep the List element type at runtime, which Gson needs to rebuild List<Movie>
     * and List<String> from JSON.
     */
    private val type = object : TypeToken<List<Movie>?>() {}.type
    private val stringType = object : TypeToken<List<String>?>() {}.type

    /**
     * Arguments reach zonaApi.search as query, offset, limit, not in this method's parameter
     * order.
     */
    suspend fun search(query: String, limit: Int, offset: Int): BaseResponse<List<Movie>> =
        zonaApi.search(query, offset, limit)

    suspend fun getSuggests(query: String): List<Movie> {
        val result = zonaApi.getSuggestions(query)
        return result.data
    }

    val lastQuery: List<String> get() {
        val listJson = lastQuerySharedPrefs.getString(LAST_QUERIES_PREFS, null) ?: ""
        // When no JSON is stored, Gson gives null and the getter falls back to an empty list.
        val lastQueries: MutableList<String>? = gson.fromJson(listJson, stringType)
        return lastQueries ?: emptyList()
    }

    val lastViews: List<Movie> get() {
        val listJson = lastViewsSharedPrefs.getString(LAST_VIEWS_PREFS, null)
        val lastMovies: List<Movie>? = gson.fromJson(listJson, type)
        return lastMovies ?: emptyList()
    }

    fun saveIntoLastQuery(newQuery: String) {
        val listJson = lastQuerySharedPrefs.getString(LAST_QUERIES_PREFS, null)
        val lastQueries: MutableList<String>? = gson.fromJson(listJson, stringType)
        val list = (lastQueries ?: emptyList()).toMutableList()
        val snapshot = list.toList()
        var isContains = false
        // An already stored query is moved to the front
        snapshot.forEach { item ->
            if (item == newQuery) {
                list.remove(item)
                isContains = true
                // Example: [a, b, c] with c saved again becomes [a, b] and then [c, a, b]. With a
                // one-item list, the list is empty after removal, so appending also puts the query
                // first.
                if (snapshot.size == ONE) list.add(newQuery) else list.add(ZERO, newQuery)
            }
        }
        if (!isContains) {
            // A new query on a full list of 5 drops the last item first: [a, b, c, d, e] plus f
            // gives [f, a, b, c, d].
            if (list.size == MAX_LIMIT_QUERIES) {
                list.removeLast()
                list.add(ZERO, newQuery)
            } else if (list.size < MAX_LIMIT_QUERIES && list.size != ZERO) {
                list.add(ZERO, newQuery)
            } else if (list.size == ZERO) {
                list.add(newQuery)
            }
        }
        lastQuerySharedPrefs.edit().putString(LAST_QUERIES_PREFS, gson.toJson(list)).apply()
    }

    fun saveIntoLastViews(newMovie: Movie) {
        val listJson = lastViewsSharedPrefs.getString(LAST_VIEWS_PREFS, null)
        val lastMovies: MutableList<Movie>? = gson.fromJson(listJson, type)
        val list = (lastMovies ?: emptyList()).toMutableList()
        val snapshot = list.toList()
        var isContains = false
        // An already stored movie is moved to the front
        snapshot.forEach { movie ->
            if (movie.id == newMovie.id) {
                list.remove(movie)
                isContains = true
                // Movies match by id, and the stored copy, not newMovie, is the one put back at
                // the front.
                if (snapshot.size == ONE) list.add(movie) else list.add(ZERO, movie)
            }
        }
        if (!isContains) {
            // Same capping as for queries, with a limit of 8 movies.
            if (list.size == MAX_LIMIT_MOVIES) {
                list.removeLast()
                list.add(ZERO, newMovie)
            } else if (list.size < MAX_LIMIT_MOVIES && list.size != ZERO) {
                list.add(ZERO, newMovie)
            } else if (list.size == ZERO) {
                list.add(newMovie)
            }
        }
        val newJson = gson.toJson(list)
        lastViewsSharedPrefs.edit().putString(LAST_VIEWS_PREFS, newJson).apply()
    }

    /**
     * Always returns an empty list.
     */
    fun getPopularQueries(): List<String> = listOf()

    suspend fun getCollection(): Collection? = try {
        val result = zonaApi.getRecommendations()
        // Only the last collection of the recommendations response is used. Any failure, including
        // an empty collections list, gives null.
        result.collections[result.collections.size - 1]
    } catch (e: Throwable) {
        null
    }

    fun deleteString(string: String) {
        val listJson = lastQuerySharedPrefs.getString(LAST_QUERIES_PREFS, null) ?: ""
        val stringList: MutableList<String>? = gson.fromJson(listJson, stringType)
        val list = (stringList ?: emptyList()).toMutableList()
        list.remove(string)
        val newJson = gson.toJson(list.toList())
        // clear() removes every key in this preferences file before the reduced list is written
        // back. remove() deletes only the first matching string.
        lastQuerySharedPrefs.edit().clear().putString(LAST_QUERIES_PREFS, newJson).apply()
    }
}
