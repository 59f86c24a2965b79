package androidx.appcompat.app;

import javax.inject.Provider;

import app.di2.AppModule;
import common.CommonModule;
import support.SupportModule;

/**
 * The component's provider of what a module makes by itself: the application context (AppModule),
 * the Gson (CommonModule), the analytics reporter (SupportModule) and, with a second argument, the
 * TV pages' downloader (CommonModule).
 */
public final class c_2 implements Provider<Object> {
    private final Object module;
    private final boolean downloader;

    public c_2(AppModule module) {
        this.module = module;
        this.downloader = false;
    }

    public c_2(CommonModule module) {
        this.module = module;
        this.downloader = false;
    }

    public c_2(SupportModule module) {
        this.module = module;
        this.downloader = false;
    }

    public c_2(CommonModule module, Object unused) {
        this.module = module;
        this.downloader = true;
    }

    @Override
    public Object get() {
        if (module instanceof AppModule) {
            return ((AppModule) module).provideContext();
        }
        if (module instanceof SupportModule) {
            return ((SupportModule) module).provideMetricaReporter();
        }
        CommonModule common = (CommonModule) module;
        return downloader ? common.provideUrlDownloader() : common.provideGson();
    }
}
