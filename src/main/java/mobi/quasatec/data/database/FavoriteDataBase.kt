/*
 * Room database for favourites, watch history and TV channels, exposing one DAO for each. DB_NAME
 * is the file name, and DB_VERSION 3 is the version that MIGRATION_2_3 reaches.
 */
package mobi.quasatec.data.database

import androidx.room.RoomDatabase

abstract class FavoriteDataBase : RoomDatabase() {
    abstract fun favMoviesDao(): FavMoviesDao
    abstract fun favSeriesDao(): FavSeriesDao
    abstract fun watchSeriesDao(): WatchSeriesDao
    abstract fun tvsDao(): TVsDao
    abstract fun watchedMovieDao(): WatchMoviesDao

    companion object {
        const val DB_NAME = "favorite-database"
        const val DB_VERSION = 3
    }
}
