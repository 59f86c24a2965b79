package app.di2

import a1.p_2
import android.content.Context
import app.module.AppModule
import d.i_2
import mobi.quasatec.data.database.FavMoviesDao
import mobi.quasatec.data.database.FavSeriesDao
import mobi.quasatec.data.database.FavoriteDataBase
import mobi.quasatec.data.database.MIGRATION_1_2
import mobi.quasatec.data.database.MIGRATION_2_3
import mobi.quasatec.data.database.TVsDao
import mobi.quasatec.data.database.WatchMoviesDao
import mobi.quasatec.data.database.WatchSeriesDao
import n8.a_2

/**
 * One class serves several bindings, and type selects what get() builds. contextProvider must
 * supply a Context for type 0 and a FavoriteDataBase for every other type; otherwise the cast
 * throws.
 */
class DaoProvider(val module: AppModule, val contextProvider: a_2<*>, val type: Int) :
    a_2<Any> {

    override fun get(): Any {
        val value: Any
        when (type) {
            0 -> {
                val context = contextProvider.get() as Context
                val builder = p_2.a(
                    context,
                    FavoriteDataBase::class.java,
                    "favorite-database"
                )
                // Migrations are passed in schema order, 1→2 then 2→3.
                builder.a(MIGRATION_1_2, MIGRATION_2_3)
                val database = builder.b()
                value = database as FavoriteDataBase
            }

            1 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: FavMoviesDao = base.favMoviesDao()
                i_2.f(dao)
                value = dao
            }

            2 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: FavSeriesDao = base.favSeriesDao()
                i_2.f(dao)
                value = dao
            }

            3 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: TVsDao = base.tvsDao()
                i_2.f(dao)
                value = dao
            }

            4 -> {
                val base = contextProvider.get() as FavoriteDataBase
                val dao: WatchSeriesDao = base.watchSeriesDao()
                i_2.f(dao)
                value = dao
            }

            else -> {
                val base = contextProvider.get() as FavoriteDataBase
                // Any type outside 0–4 falls through to the watched-movies DAO.
                val dao: WatchMoviesDao = base.watchedMovieDao()
                i_2.f(dao)
                value = dao
            }
        }
        return value
    }
}
