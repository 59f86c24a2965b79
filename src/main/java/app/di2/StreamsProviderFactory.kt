package app.di2

import android.content.Context
import app.module.AppModule
import app.net.ApiHttpClient
import n8.a_2
import ru.quasatec.api.stream.StreamsProvider

/**
 * Type 0 builds an ApiHttpClient from a Context. Any other type expects contextProvider to return
 * an ApiHttpClient, whatever its name suggests.
 */
class StreamsProviderFactory(val module: AppModule, val contextProvider: a_2<*>, val type: Int) :
    a_2<Any> {

    override fun get(): Any {
        val value: Any
        when (type) {
            0 -> {
                val context = contextProvider.get() as Context
                value = ApiHttpClient(context)
            }

            else -> {
                val httpClient = contextProvider.get() as ApiHttpClient
                value = StreamsProvider(httpClient)
            }
        }
        return value
    }
}
