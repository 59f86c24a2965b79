/*
 * Builds a new repository object on every get call. Type 0 takes a Context from dependencyProvider
 * and builds an AppDataManager. Any other type takes a ZonaApi and builds a MoviesRepository.
 */
package app.di2

import android.content.Context
import repository.RepositoryModule
import mobi.quasatec.data.ZonaApi
import mobi.quasatec.data.repositories.AppDataManager
import mobi.quasatec.data.repositories.MoviesRepository
import javax.inject.Provider

class RepositoryProvider(val module: RepositoryModule, val dependencyProvider: Provider<*>, val type: Int) :
    Provider<Any> {

    override fun get(): Any {
        val value: Any
        when (type) {
            0 -> {
                val context = dependencyProvider.get() as Context
                value = AppDataManager(context)
            }

            else -> {
                val api = dependencyProvider.get() as ZonaApi
                value = MoviesRepository(api)
            }
        }
        return value
    }
}
