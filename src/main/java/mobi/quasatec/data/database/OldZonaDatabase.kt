package mobi.quasatec.data.database

import a1.q_2

abstract class OldZonaDatabase : q_2() {
    abstract fun watchedSeriesDao(): WatchedSeriesDao
    abstract fun oldFavoriteDao(): OldFavoriteDao

    companion object {
        /**
         * A separate file from favorite-database, so the two databases coexist on disk.
         */
        const val DB_NAME = "zona.db"
    }
}
