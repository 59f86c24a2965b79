/*
 * Room access to the watched-movies table, with all calls as suspend functions: read every row or
 * one row by its ID column, insert a batch that replaces conflicting rows, and delete either by ID
 * or by a list of entities.
 */
package mobi.quasatec.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import mobi.quasatec.data.database.models.MoviesContract
import mobi.quasatec.data.database.models.movies.DbWatchedMovie

@Dao
interface WatchMoviesDao {

    @Query("SELECT * FROM ${MoviesContract.TABLE_WATCHED_MOVIES}")
    suspend fun getWatchedMovies(): List<DbWatchedMovie>

    /**
     * Returns null when no row has that ID.
     */
    @Query("SELECT * FROM ${MoviesContract.TABLE_WATCHED_MOVIES} WHERE ${MoviesContract.Columns.ID} = :movieId")
    suspend fun getWatchedMovieById(movieId: Long): DbWatchedMovie?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWatchMovies(list: List<DbWatchedMovie>)

    /**
     * Deleting an ID that has no row changes nothing.
     */
    @Query("DELETE FROM ${MoviesContract.TABLE_WATCHED_MOVIES} WHERE ${MoviesContract.Columns.ID} = :id")
    suspend fun deleteWatchedMovieById(id: Long)

    /**
     * Room matches these entities to rows by their primary key.
     */
    @Delete(entity = DbWatchedMovie::class)
    suspend fun deleteWatchedMovies(movies: List<DbWatchedMovie>)
}
