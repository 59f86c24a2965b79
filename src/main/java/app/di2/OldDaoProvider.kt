package app.di2

import a1.p_2
import android.content.Context
import app.core.OldDatabaseModule
import d.i_2
import mobi.quasatec.data.database.MIGRATION_OLD_3_4
import mobi.quasatec.data.database.MIGRATION_OLD_4_5
import mobi.quasatec.data.database.MIGRATION_OLD_5_6
import mobi.quasatec.data.database.OldFavoriteDao
import mobi.quasatec.data.database.OldZonaDatabase
import mobi.quasatec.data.database.WatchedSeriesDao
import n8.a_2

/**
 * Type 0 needs a Context from contextProvider. Every other type needs the OldZonaDatabase, and a
 * wrong kind throws ClassCastException.
 */
class OldDaoProvider(val module: OldDatabaseModule, val contextProvider: a_2<*>, val type: Int) :
    a_2<Any> {

    override fun get(): Any {
        val value: Any
        when (type) {
            0 -> {
                val context = contextProvider.get() as Context
                val builder = p_2.a(context, OldZonaDatabase::class.java, "zona.db")
                // Migrations are added in ascending version order: 3→4, 4→5, 5→6.
                builder.a(MIGRATION_OLD_3_4)
                builder.a(MIGRATION_OLD_4_5)
                builder.a(MIGRATION_OLD_5_6)
                val database = builder.b()
                value = database as OldZonaDatabase
            }

            1 -> {
                val database = contextProvider.get() as OldZonaDatabase
                val dao: OldFavoriteDao = database.oldFavoriteDao()
                i_2.f(dao)
                value = dao
            }

            else -> {
                // Any type other than 0 or 1 yields WatchedSeriesDao.
                val database = contextProvider.get() as OldZonaDatabase
                val dao: WatchedSeriesDao = database.watchedSeriesDao()
                i_2.f(dao)
                value = dao
            }
        }
        return value
    }
}
