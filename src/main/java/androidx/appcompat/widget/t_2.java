package androidx.appcompat.widget;

import com.google.gson.Gson;

import javax.inject.Provider;

import network.NetworkConfig;
import retrofit2.Converter;

/**
 * The component's provider of the API's Gson converter.
 */
public final class t_2 implements Provider<Converter.Factory> {
    private final NetworkConfig config;
    private final Provider<Gson> gson;

    public t_2(NetworkConfig config, Provider<Gson> gson) {
        this.config = config;
        this.gson = gson;
    }

    @Override
    public Converter.Factory get() {
        return config.provideConverterFactory(gson.get());
    }
}
