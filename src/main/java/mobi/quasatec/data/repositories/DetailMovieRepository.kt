/*
 * Adds, looks up and removes a single title in the favorite and watched lists, with movies and
 * series each going to their own DAO. Each insert or delete wraps the one Movie in a
 * single-element list and runs it through the matching entity mapper before the DAO call. Lookups
 * map a stored entity back to a Movie. Every method suspends, so it must be called from a
 * coroutine.
 */
package mobi.quasatec.data.repositories

import app.analytics.toFavoriteMovieEntities
import app.analytics.toFavoriteSerialEntities
import app.analytics.toMovie
import app.analytics.toWatchedMovieEntities
import app.analytics.toWatchedSerialEntities

import mobi.quasatec.data.database.FavMoviesDao
import mobi.quasatec.data.database.FavSeriesDao
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import mobi.quasatec.data.model.Movie

class DetailMovieRepository(
    private val favMoviesDao: FavMoviesDao,
    private val watchMoviesDao: WatchMoviesDao,
    private val favSeriesDao: FavSeriesDao,
    private val watchSeriesDao: WatchSeriesDao
) {

    suspend fun deleteWatchedMovieById(id: Long) {
        watchMoviesDao.deleteWatchedMovieById(id)
    }

    suspend fun deleteWatchedSerialById(id: Long) {
        watchSeriesDao.deleteWatchedSerialById(id)
    }

    suspend fun deleteFavoriteMovieById(movieId: Long) {
        favMoviesDao.deleteMovieById(movieId)
    }

    suspend fun deleteFavoriteSerialById(serialId: Long) {
        favSeriesDao.deleteSerialById(serialId)
    }

    /**
     * Null means no watched row has this id; otherwise the stored entity is converted back to a
     * Movie.
     */
    suspend fun getWatchedMovieById(id: Long): Movie? {
        return watchMoviesDao.getWatchedMovieById(id)?.toMovie()
    }

    suspend fun getWatchedSerialById(id: Long): Movie? {
        return watchSeriesDao.getWatchedSerialById(id)?.toMovie()
    }

    suspend fun getFavoriteMovieById(id: Long): Movie? {
        return favMoviesDao.getFavMovieById(id)?.toMovie()
    }

    suspend fun getFavoriteSerialById(id: Long): Movie? {
        return favSeriesDao.getFavoriteSerialById(id)?.toMovie()
    }

    /**
     * Series must go through insertToWatchedSerials, since they use a separate DAO and entity
     * mapper.
     */
    suspend fun insertToWatchedMovies(movie: Movie) {
        watchMoviesDao.insertWatchMovies(listOf(movie).toWatchedMovieEntities())
    }

    suspend fun insertToWatchedSerials(serial: Movie) {
        watchSeriesDao.insertWatchSerials(listOf(serial).toWatchedSerialEntities())
    }

    suspend fun insertToFavoriteMovies(movie: Movie) {
        favMoviesDao.insertFavMovies(listOf(movie).toFavoriteMovieEntities())
    }

    suspend fun insertToFavoriteSerials(serial: Movie) {
        favSeriesDao.insertFavSerials(listOf(serial).toFavoriteSerialEntities())
    }

    /**
     * Deletes through an entity built from the whole Movie, while deleteWatchedMovieById needs
     * only the id.
     */
    suspend fun deleteFromWatchedMovies(movie: Movie) {
        watchMoviesDao.deleteWatchedMovies(listOf(movie).toWatchedMovieEntities())
    }

    suspend fun deleteFromWatchedSerials(movie: Movie) {
        watchSeriesDao.deleteWatchSerials(listOf(movie).toWatchedSerialEntities())
    }

}
