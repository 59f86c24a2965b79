/*
 * Room database kept in the file zona.db, exposing a watched-series DAO and a favorites DAO.
 */
package mobi.quasatec.data.database

import androidx.room.RoomDatabase

abstract class OldZonaDatabase : RoomDatabase() {
    abstract fun watchedSeriesDao(): WatchedSeriesDao
    abstract fun oldFavoriteDao(): OldFavoriteDao

    companion object {
        const val DB_NAME = "zona.db"
    }
}
