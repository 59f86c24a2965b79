package app.di2

import android.content.Context
import storage.StorageModule
import app.net.ZonaHttpClient
import javax.inject.Provider
import ru.quasatec.api.stream.StreamsProvider

/**
 * Type 0 builds an ZonaHttpClient from a Context. Any other type expects contextProvider to return
 * an ZonaHttpClient, whatever its name suggests.
 */
class StreamsProviderFactory(val module: StorageModule, val contextProvider: Provider<*>, val type: Int) :
    Provider<Any> {

    override fun get(): Any {
        val value: Any
        when (type) {
            0 -> {
                val context = contextProvider.get() as Context
                value = ZonaHttpClient(context)
            }

            else -> {
                val httpClient = contextProvider.get() as ZonaHttpClient
                value = StreamsProvider(httpClient)
            }
        }
        return value
    }
}
