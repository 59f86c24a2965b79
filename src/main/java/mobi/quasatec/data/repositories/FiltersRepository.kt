/*
 * Keeps search filter choices (countries, genres, year and rating ranges, sort order) in one of
 * two SharedPreferences stores, picking the store on every call from a boolean in a third store:
 * true, the default, selects sharedPreferences and false selects sharedPreferencesForSeries. The
 * save methods write through to the selected store, and the getters read from it, with filter
 * combining them into one SearchFilter. Countries make a round trip: saveCountries removes the
 * member ids of any chosen group before storing, and idsCountries adds them back from
 * appDataManager's country list when read.
 */
package mobi.quasatec.data.repositories

import android.content.SharedPreferences
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.SearchFilter

class FiltersRepository(
    private val sharedPreferences: SharedPreferences,
    private val sharedPreferencesForSeries: SharedPreferences,
    private val sharedPrefsFlagMovieOrSeries: SharedPreferences,
    private val appDataManager: AppDataManager?
) {
    fun clearAllFilters() {
        // Clears only the currently selected store, so the other store and the flag are left as
        // they were.
        if (getFlag() == true)
            sharedPreferences.edit().clear().apply()
        else sharedPreferencesForSeries.edit().clear().apply()
    }

    /**
     * Argument order is genres, countries, years, then ratings.
     */
    val filter: SearchFilter get() {
        val countries = idsCountries
        val genres = idsGenres
        val yearsFrom = yearFrom
        val yearsTo = yearTo
        val ratingsFrom = ratingFrom
        val ratingsTo = ratingTo

        // Stored years are swapped if reversed, so saved 2010..2000 becomes 2000..2010; ratings
        // are passed through without this check.
        if (yearsFrom > yearsTo) {
            return SearchFilter(genres, countries, yearsTo, yearsFrom, ratingsFrom, ratingsTo)
        }
        return SearchFilter(genres, countries, yearsFrom, yearsTo, ratingsFrom, ratingsTo)
    }

    val idsCountries: List<Int> get() {
        val isMovie = getFlag()!!

        // Copied into a mutable list so group members can be appended below.
        val idsCountries: MutableList<String> = if (isMovie) {
            sharedPreferences.getStringSet(COUNTRIES_PREFS, emptySet()) ?: emptySet()
        } else {
            sharedPreferencesForSeries.getStringSet(COUNTRIES_PREFS, emptySet()) ?: emptySet()
        }.toMutableList()

        // Expands each selected country group into the ids it covers
        try {
            appDataManager?.let { appDataManager ->
                val localCountries = appDataManager.countries
                // Iterates a snapshot, because the loop appends to idsCountries itself. Example:
                // stored [10] with group 10 covering [3, 4] yields [10, 3, 4], keeping the group
                // id.
                idsCountries.toList().forEach { s ->
                    localCountries.forEach { x ->
                        if (s == x.id.toString()) {
                            x.ids?.forEach { id ->
                                idsCountries.add(id.toString())
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure during expansion is only printed, and the list goes on as far as it was
            // expanded.
            e.printStackTrace()
        }


        return if (idsCountries.isEmpty())
            emptyList()
        else {
            val res = mutableListOf<Int>()
            // The try wraps the whole loop, so a non-numeric entry stops parsing there and only
            // the ids parsed before it are returned.
            try {
                idsCountries.forEach { s ->
                    res.add(s.toInt())
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            res
        }
    }

    val idsGenres: List<String> get() {
        val isMovie = getFlag()!!
        if (isMovie)
            return sharedPreferences.getStringSet(GENRES_PREFS, emptySet())?.toList()
                ?: emptyList()
        else return sharedPreferencesForSeries.getStringSet(GENRES_PREFS, emptySet())?.toList()
            ?: emptyList()
    }

    /**
     * Falls back to DEFAULT_RATING_FROM (0) when nothing is stored; ratingTo likewise falls back
     * to 10.
     */
    val ratingFrom: Int get() {
        val isMovie = getFlag()!!
        if (isMovie)
            return sharedPreferences.getInt(RATINGS_PREFS_FROM, DEFAULT_RATING_FROM)

        else return sharedPreferencesForSeries.getInt(RATINGS_PREFS_FROM, DEFAULT_RATING_FROM)
    }

    val ratingTo: Int get() {
        val isMovie = getFlag()!!
        if (isMovie)
            return sharedPreferences.getInt(RATINGS_PREFS_TO, DEFAULT_RATING_TO)

        else return sharedPreferencesForSeries.getInt(RATINGS_PREFS_TO, DEFAULT_RATING_TO)
    }

    val sorting: String? get() {
        val isMovie = getFlag()!!
        if (isMovie)
            return sharedPreferences.getString(SORT_PREFS, DEFAULT_SORT)

        else return sharedPreferencesForSeries.getString(SORT_PREFS, DEFAULT_SORT)
    }

    /**
     * Falls back to 1900 when unset, and yearTo falls back to 2022.
     */
    val yearFrom: Int get() {
        val isMovie = getFlag()!!
        if (isMovie)
            return sharedPreferences.getInt(YEARS_PREFS_FROM, DEFAULT_YEAR_FROM)

        else return sharedPreferencesForSeries.getInt(YEARS_PREFS_FROM, DEFAULT_YEAR_FROM)
    }

    val yearTo: Int get() {
        val isMovie = getFlag()!!
        if (isMovie)
            return sharedPreferences.getInt(YEARS_PREFS_TO, DEFAULT_YEAR_TO)

        else return sharedPreferencesForSeries.getInt(YEARS_PREFS_TO, DEFAULT_YEAR_TO)
    }

    /**
     * Stores a chosen group without its members; idsCountries expands them again on read.
     */
    fun saveCountries(list: List<Long>) {
        val idsString = mutableListOf<String>()
        // Example: [10, 3, 4] is stored as {"10"} when group 10 covers 3 and 4.
        val filteredIds = getFilteredByIds(list)
        filteredIds.forEach {
            idsString.add(it.toString())
        }
        if (getFlag() == true)
            // Stored as a set, so duplicate ids collapse and order is not kept.
            sharedPreferences.edit()
                .putStringSet(COUNTRIES_PREFS, idsString.toSet()).apply()
        else sharedPreferencesForSeries.edit()
            .putStringSet(COUNTRIES_PREFS, idsString.toSet()).apply()
    }

    fun saveGenres(list: Set<String>) {
        if (getFlag() == true)
            sharedPreferences.edit()
                .putStringSet(GENRES_PREFS, list).apply()
        else sharedPreferencesForSeries.edit()
            .putStringSet(GENRES_PREFS, list).apply()
    }

    /**
     * Saves the bounds as given without ordering them, and filter does not reorder ratings either.
     */
    fun saveRatings(from: Int, to: Int) {
        if (getFlag() == true)
            sharedPreferences.edit()
                .putInt(RATINGS_PREFS_FROM, from)
                .putInt(RATINGS_PREFS_TO, to).apply()
        else sharedPreferencesForSeries.edit()
            .putInt(RATINGS_PREFS_FROM, from)
            .putInt(RATINGS_PREFS_TO, to).apply()
    }

    fun saveSorting(sort: String) {
        if (getFlag() == true)
            sharedPreferences.edit()
                .putString(SORT_PREFS, sort).apply()
        else sharedPreferencesForSeries.edit()
            .putString(SORT_PREFS, sort).apply()
    }

    /**
     * A reversed range is saved as is and corrected only when filter reads it.
     */
    fun saveYears(from: Int, to: Int) {
        if (getFlag() == true)
            sharedPreferences.edit()
                .putInt(YEARS_PREFS_FROM, from)
                .putInt(YEARS_PREFS_TO, to).apply()
        else sharedPreferencesForSeries.edit()
            .putInt(YEARS_PREFS_FROM, from)
            .putInt(YEARS_PREFS_TO, to).apply()
    }

    /**
     * Read afresh on every access, so changing the flag between calls redirects all later reads
     * and writes. It reads true when the key was never written.
     */
    private fun getFlag(): Boolean {
        return sharedPrefsFlagMovieOrSeries.getBoolean(FLAG_IS_MOVIE, true)
    }

    // Drops the ids that a chosen country group covers, keeping the group id itself
    private fun getFilteredByIds(listForFilter: List<Long>): List<Long> {
        val originalList = listForFilter.toMutableList()
        val idsForRemove = mutableListOf<Long>()
        try {
            // Example: [10, 3, 4] with group 10 covering [3, 4] becomes [10] and [3] stays [3], the
            // inverse of the expansion in idsCountries.
            appDataManager?.countries?.forEach { country -> if (country.id.toLong() in originalList) country.ids?.let { idsForRemove.addAll(it) } }
            return originalList.filter { it !in idsForRemove }
        } catch (e: Exception) {
            // On failure the input list is returned unchanged, uncollapsed.
            e.printStackTrace()
        }
        return originalList
    }

    companion object {
        private const val TAG = "tag"

        private const val COUNTRIES_PREFS = "Countries"
        private const val GENRES_PREFS = "Genres"
        private const val YEARS_PREFS_FROM = "Years_from"
        private const val YEARS_PREFS_TO = "Years_to"
        private const val RATINGS_PREFS_FROM = "Ratings_from"
        private const val RATINGS_PREFS_TO = "Ratings_to"
        private const val SORT_PREFS = "SORT_BY"

        /**
         * Defaults apply only when a key is missing from the selected store.
         */
        const val DEFAULT_RATING_FROM = 0
        const val DEFAULT_RATING_TO = 10

        const val DEFAULT_YEAR_FROM = 1900
        const val DEFAULT_YEAR_TO = 2022

        const val DEFAULT_SORT = "popularity"

        /**
         * Key of the boolean in sharedPrefsFlagMovieOrSeries that chooses between the two filter
         * stores.
         */
        const val FLAG_IS_MOVIE = "FLAG_IS_MOVIE_OR_NOT"
        const val LOG_TAG_FILTER = "FILTERS_REPOSITORY"
    }
}
