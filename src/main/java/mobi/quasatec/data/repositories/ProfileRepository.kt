package mobi.quasatec.data.repositories

import android.content.SharedPreferences

import app.analytics.toMovies

import mobi.quasatec.data.database.FavMoviesDao
import mobi.quasatec.data.database.FavSeriesDao
import mobi.quasatec.data.database.TVsDao
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.MoviesState

/**
 * The profile's lists: favourite and watched movies and serials, and the saved TV channels.
 */
class ProfileRepository(
    private val sharedPrefs: SharedPreferences,
    private val favMoviesDao: FavMoviesDao,
    private val watchMoviesDao: WatchMoviesDao,
    private val tVsDao: TVsDao,
    private val favSeriesDao: FavSeriesDao,
    private val watchSeriesDao: WatchSeriesDao
) {
    suspend fun getListFavoriteMovies(): List<Movie> = favMoviesDao.getAllMovies().toMovies()

    suspend fun getListFavoriteSeries(): List<Movie> = favSeriesDao.getFavoriteSerials().toMovies()

    suspend fun getListWatchedMovies(): List<Movie> = watchMoviesDao.getWatchedMovies().toMovies()

    suspend fun getListWatchedSeries(): List<Movie> = watchSeriesDao.getWatchedSerials().toMovies()

    suspend fun getFavoriteTvs(): List<TvChannel> = tVsDao.getAllTvChannels()

    suspend fun deleteTvById(id: String) = tVsDao.deleteTvById(id)

    /**
     * Deletes the titles with these ids from the list that the state names.
     */
    suspend fun deleteMoviesWithIds(ids: List<Long>, state: MoviesState) {
        ids.forEach { id ->
            when (state) {
                MoviesState.FAVORITE_MOVIES -> favMoviesDao.deleteMovieById(id)
                MoviesState.WATCHED_MOVIES -> watchMoviesDao.deleteWatchedMovieById(id)
                MoviesState.FAVORITE_SERIALS -> favSeriesDao.deleteSerialById(id)
                MoviesState.WATCHED_SERIALS -> watchSeriesDao.deleteWatchedSerialById(id)
                else -> Unit
            }
        }
    }
}
