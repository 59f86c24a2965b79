/*
 * Room access to the watched-serials table, with all calls as suspend functions: read every row or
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
import mobi.quasatec.data.database.models.serials.DbWatchedSerial

@Dao
interface WatchSeriesDao {

    @Query("SELECT * FROM ${MoviesContract.TABLE_WATCHED_SERIALS}")
    suspend fun getWatchedSerials(): List<DbWatchedSerial>

    /**
     * Returns null when no row has that ID.
     */
    @Query("SELECT * FROM ${MoviesContract.TABLE_WATCHED_SERIALS} WHERE ${MoviesContract.Columns.ID} = :id")
    suspend fun getWatchedSerialById(id: Long): DbWatchedSerial?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWatchSerials(list: List<DbWatchedSerial>)

    /**
     * Deleting an ID that has no row changes nothing.
     */
    @Query("DELETE FROM ${MoviesContract.TABLE_WATCHED_SERIALS} WHERE ${MoviesContract.Columns.ID} = :id")
    suspend fun deleteWatchedSerialById(id: Long)

    /**
     * Room matches these entities to rows by their primary key.
     */
    @Delete(entity = DbWatchedSerial::class)
    suspend fun deleteWatchSerials(serials: List<DbWatchedSerial>)
}
