package androidx.fragment.app;

import javax.inject.Provider;

import app.interceptor.ClientTimeInterceptor;
import network.NetworkConfig;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Converter;

/**
 * The component's provider of the network: with the two interceptors, the OkHttp client; with the
 * client and the converter, the ZonaApi.
 */
public final class h0_2 implements Provider<Object> {
    private final NetworkConfig config;
    private final Provider<?> first;
    private final Provider<?> second;
    private final boolean client;

    public h0_2(NetworkConfig config, Provider<ClientTimeInterceptor> clientTimeInterceptor, Provider<Interceptor> loggingInterceptor, Object unused) {
        this.config = config;
        this.first = clientTimeInterceptor;
        this.second = loggingInterceptor;
        this.client = true;
    }

    public h0_2(NetworkConfig config, Provider<OkHttpClient> httpClient, Provider<Converter.Factory> converterFactory) {
        this.config = config;
        this.first = httpClient;
        this.second = converterFactory;
        this.client = false;
    }

    @Override
    public Object get() {
        if (client) {
            return config.provideHttpClient((ClientTimeInterceptor) first.get(), (Interceptor) second.get());
        }
        return config.provideZonaApi((OkHttpClient) first.get(), (Converter.Factory) second.get());
    }
}
