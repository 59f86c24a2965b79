/*
 * Stand-in for ExoPlayer's Cronet extension (extension-cronet), which no registry reached here
 * serves: the members the app calls. With no Cronet engine, the factory hands every request on to
 * ExoPlayer's DefaultHttpDataSource with the wrapper's user agent, as the real factory does when the
 * device has no Cronet provider.
 */
package com.google.android.exoplayer2.ext.cronet;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;
import java.util.concurrent.Executor;

public final class CronetDataSource {

    private CronetDataSource() {
    }

    public static final class Factory implements HttpDataSource.Factory {

        private final DefaultHttpDataSource.Factory fallbackFactory = new DefaultHttpDataSource.Factory();

        public Factory(CronetEngineWrapper cronetEngineWrapper, Executor executor) {
            fallbackFactory.setUserAgent(cronetEngineWrapper.userAgent);
        }

        @Override
        public HttpDataSource createDataSource() {
            return fallbackFactory.createDataSource();
        }

        @Override
        public HttpDataSource.RequestProperties getDefaultRequestProperties() {
            return fallbackFactory.getDefaultRequestProperties();
        }

        @Override
        public HttpDataSource.Factory setDefaultRequestProperties(Map<String, String> defaultRequestProperties) {
            fallbackFactory.setDefaultRequestProperties(defaultRequestProperties);
            return this;
        }
    }
}
