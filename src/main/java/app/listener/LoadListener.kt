package app.listener

import mobi.quasatec.data.model.Movie

/**
 * Told by the paging sources how a load went: movies found for a (possibly corrected) query,
 * nothing found, or a failure.
 */
abstract class LoadListener {
    open fun onSuccess() {}

    /**
     * The movies found for query; collation is the corrected query the server searched for.
     */
    open fun onResult(similarMovies: List<Movie>, query: String, collation: String) {}

    open fun onEmpty() {}

    open fun onError(exception: Exception) {}
}
