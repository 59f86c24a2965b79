/*
 * Supplies either a Room database or one of its DAOs through an untyped javax.inject Provider. The
 * integer type, fixed at construction, picks the result on every get call. Type 0 builds the
 * database from a Context. Every other type expects contextProvider to yield that database and
 * returns one DAO from it, so a DAO provider is fed by a type-0 instance.
 */
package app.di2

import androidx.room.Room
import android.content.Context
import storage.StorageModule
import dagger.internal.Preconditions
import mobi.quasatec.data.database.FavMoviesDao
import mobi.quasatec.data.database.FavSeriesDao
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.MIGRATION_1_2
import mobi.quasatec.data.database.MIGRATION_2_3
import mobi.quasatec.data.database.TVsDao
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import javax.inject.Provider

/**
 * What contextProvider must return depends on type: a Context for 0 and a FavoriteDataBase
 * otherwise. A mismatch fails with ClassCastException at the cast in get.
 */
class DaoProvider(val module: StorageModule, val contextProvider: Provider<*>, val type: Int) :
    Provider<Any> {

    override fun get(): Any {
        val value: Any
        when (type) {
            0 -> {
                val context = contextProvider.get() as Context
                val builder = Room.databaseBuilder(
                    context,
                    FavoriteDataBase::class.java,
                    "favorite-database"
                )
                // Room picks a chain from the registered migrations by their start and end
                // versions when it opens an older file, so both must be added before build.
                builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                value = builder.build()
            }

            1 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: FavMoviesDao = base.favMoviesDao()
                // Dagger's check throws NullPointerException if the DAO accessor returns null, so
                // a null DAO is not handed out.
                Preconditions.checkNotNullFromProvides(dao)
                value = dao
            }

            2 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: FavSeriesDao = base.favSeriesDao()
                Preconditions.checkNotNullFromProvides(dao)
                value = dao
            }

            3 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: TVsDao = base.tvsDao()
                Preconditions.checkNotNullFromProvides(dao)
                value = dao
            }

            4 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: WatchSeriesDao = base.watchSeriesDao()
                Preconditions.checkNotNullFromProvides(dao)
                value = dao
            }

            else -> {
                // Any type other than 0 to 4, negative values included, lands here and returns the
                // watched-movies DAO.
                val base = contextProvider.get() as FavoriteDataBase
                val dao: WatchMoviesDao = base.watchedMovieDao()
                Preconditions.checkNotNullFromProvides(dao)
                value = dao
            }
        }
        return value
    }
}
