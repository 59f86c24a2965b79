package network

import app.interceptor.ClientTimeInterceptor
import mobi.quasatec.data.ZonaApi
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import com.google.gson.Gson

/**
 * Builds the API client: OkHttp with the client-time and logging interceptors, Retrofit with Gson
 * over it. The component holds two of these, one for the client and one for the API.
 */
class NetworkConfig(val type: Int) {

    companion object {
        /**
         * The API server's base URL: the system property zona.api.url, which runs and tests point
         * at this machine; the default is a placeholder.
         */
        val apiUrl: String
            get() = System.getProperty("zona.api.url", "https://api.lumen.example/")
    }

    fun provideClientTimeInterceptor() = ClientTimeInterceptor()

    fun provideLoggingInterceptor(): Interceptor =
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }

    fun provideHttpClient(clientTimeInterceptor: ClientTimeInterceptor, loggingInterceptor: Interceptor): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(clientTimeInterceptor)
            .addInterceptor(loggingInterceptor)
            .build()

    fun provideConverterFactory(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)

    fun provideZonaApi(httpClient: OkHttpClient, converterFactory: Converter.Factory): ZonaApi =
        Retrofit.Builder()
            .baseUrl(apiUrl)
            .client(httpClient)
            .addConverterFactory(converterFactory)
            .build()
            .create(ZonaApi::class.java)
}
