package app.di2

import javax.inject.Provider
import network.NetworkConfig

/**
 * Type 1 gives the client-time interceptor, any other type the logging interceptor.
 */
class ClientProvider(val config: NetworkConfig, val type: Int) : Provider<Any> {
    override fun get(): Any = when (type) {
        1 -> config.provideClientTimeInterceptor()
        else -> config.provideLoggingInterceptor()
    }
}
