/*
 * Works like the newer DAO provider but for a second Room database file. Type 0 opens the file
 * from a Context with three migrations, and type 1 returns the favorites DAO. Any other type
 * returns the watched-series DAO, and for types other than 0, contextProvider must yield the
 * OldZonaDatabase.
 */
package app.di2

import androidx.room.Room
import android.content.Context
import support.SupportModule
import dagger.internal.Preconditions
import mobi.quasatec.data.database.MIGRATION_OLD_3_4
import mobi.quasatec.data.database.MIGRATION_OLD_4_5
import mobi.quasatec.data.database.MIGRATION_OLD_5_6
import mobi.quasatec.data.database.OldFavoriteDao
import mobi.quasatec.data.database.OldZonaDatabase
import mobi.quasatec.data.database.WatchedSeriesDao
import javax.inject.Provider

class OldDaoProvider(val module: SupportModule, val contextProvider: Provider<*>, val type: Int) :
    Provider<Any> {

    override fun get(): Any {
        val value: Any
        when (type) {
            0 -> {
                val context = contextProvider.get() as Context
                val builder = Room.databaseBuilder(context, OldZonaDatabase::class.java, "zona.db")
                // The migrations are added in separate calls, but addMigrations accumulates, so
                // this equals one call with all three.
                builder.addMigrations(MIGRATION_OLD_3_4)
                builder.addMigrations(MIGRATION_OLD_4_5)
                builder.addMigrations(MIGRATION_OLD_5_6)
                value = builder.build()
            }

            1 -> {
                val database = contextProvider.get() as OldZonaDatabase
                val dao: OldFavoriteDao = database.oldFavoriteDao()
                // Throws NullPointerException on a null DAO rather than passing null on to
                // consumers.
                Preconditions.checkNotNullFromProvides(dao)
                value = dao
            }

            else -> {
                val database = contextProvider.get() as OldZonaDatabase
                val dao: WatchedSeriesDao = database.watchedSeriesDao()
                Preconditions.checkNotNullFromProvides(dao)
                value = dao
            }
        }
        return value
    }
}
