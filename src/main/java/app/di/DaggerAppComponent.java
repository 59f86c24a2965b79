/*
 * Assembles the app's object graph by hand in the style of a Dagger component. The Builder fills
 * in default modules, requires an AppModule and passes everything to the constructor. The
 * constructor chains cached providers from the application context and network config through the
 * HTTP client, the API, two databases and their DAOs, the preference stores, and the stream and TV
 * helpers. The AppComponentBase getters return those cached instances directly, while the factory
 * methods build a new repository or presenter on every call out of the shared parts. Providers are
 * created in dependency order, because each one is handed the providers it reads at construction
 * time.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.t_2;
import androidx.fragment.app.h0_2;

import app.analytics.MetricaReporter;

import app.config.FavoritesImporter;
import app.di2.AppModule;
import app.di2.ClientProvider;
import app.di2.DaoProvider;
import app.di2.ExtractorProvider;
import app.di2.NetworkModule;
import app.di2.OldDaoProvider;
import app.di2.PreferencesProvider;
import app.di2.RepositoryProvider;
import app.di2.StreamsProviderFactory;

import app.interceptor.ClientTimeInterceptor;

import dagger.internal.DoubleCheck;

import common.CommonModule;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import mobi.quasatec.data.ZonaApi;
import mobi.quasatec.data.database.FavMoviesDao;
import mobi.quasatec.data.database.FavSeriesDao;
import mobi.quasatec.data.database.FavoriteDataBase;
import mobi.quasatec.data.database.OldFavoriteDao;
import mobi.quasatec.data.database.OldZonaDatabase;
import mobi.quasatec.data.database.TVsDao;
import mobi.quasatec.data.database.WatchMoviesDao;
import mobi.quasatec.data.database.WatchSeriesDao;
import mobi.quasatec.data.database.WatchedSeriesDao;
import mobi.quasatec.data.repositories.AppDataManager;
import mobi.quasatec.data.repositories.DetailMovieRepository;
import mobi.quasatec.data.repositories.FiltersRepository;
import mobi.quasatec.data.repositories.MoviesRepository;
import mobi.quasatec.data.repositories.ProfileRepository;
import mobi.quasatec.data.repositories.SearchLastQueryRepository;
import mobi.quasatec.data.repositories.TvRepository;
import mobi.quasatec.mvp.presenter.player.PlayerPresenter;
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter;

import network.NetworkConfig;

import repository.RepositoryModule;

import ru.quasatec.api.stream.StreamsProvider;

import storage.StorageModule;

import support.SupportModule;

import app.jaltevel.TvChannelsHelper;

public final class DaggerAppComponent implements AppComponentBase {
    /**
     * Each field is a cached provider assigned in the constructor and read by the getters and
     * factory methods below. DoubleCheck defers creation to the first get and returns that same
     * instance afterwards, even when the first calls race. So building the component opens no
     * database and creates no client until something asks for it.
     */
    public Provider<MetricaReporter> apiAdapter;
    public Provider<Context> appContext;
    public Provider<ClientTimeInterceptor> configProvider;
    public Provider<OkHttpClient> httpClient;
    public Provider<ZonaApi> zonaApi;

    public Provider<FavMoviesDao> favMoviesDao;
    public Provider<FavoriteDataBase> favoriteDatabase;
    public Provider<WatchMoviesDao> watchMoviesDao;
    public Provider<FavSeriesDao> favSeriesDao;
    public Provider<WatchSeriesDao> watchSeriesDao;

    public Provider<SharedPreferences> searchQueryPrefs;
    public Provider<SharedPreferences> searchHistoryPrefs;
    public Provider<SharedPreferences> playerPrefs;
    public Provider<SharedPreferences> streamPrefs;
    public Provider<StreamsProvider> streamsProvider;
    public Provider<SharedPreferences> subtitlePrefs;
    public Provider<SharedPreferences> qualityPrefs;
    public Provider<SharedPreferences> volumePrefs;
    public Provider<AppDataManager> appDataManager;
    public Provider<SharedPreferences> profilePrefs;
    public Provider<WatchedSeriesDao> watchedSeriesDao;
    public Provider<OldZonaDatabase> oldZonaDatabase;
    public Provider<OldFavoriteDao> oldFavoriteDao;
    public Provider<MoviesRepository> moviesRepository;
    public Provider<SharedPreferences> filtersPrefs;
    public Provider<SharedPreferences> filtersCachePrefs;
    public Provider<SharedPreferences> filtersStatePrefs;
    public Provider<SharedPreferences> profileRepositoryPrefs;
    public Provider<TVsDao> tvsDao;
    public Provider<TvChannelsHelper> sessionManager;
    public Provider<SharedPreferences> userPrefs;

    /**
     * The Builder passes its fields under other names. appPreferencesModule arrives as
     * clientConfig, recordingLibModule as networkModule, foregroundModule as streamsModule,
     * storageImplModule as databaseModule, appPluginsControllerModule as oldDatabaseModule, and
     * appPluginsActivitiesModule as metricaModule. builderExtras is never read.
     */
    public DaggerAppComponent(NetworkConfig networkConfig, NetworkConfig clientConfig, CommonModule apiCommonModule, NetworkModule networkModule, AppModule appModule, StorageModule streamsModule, CommonModule tvModule, RepositoryModule repositoryModule, StorageModule databaseModule, SupportModule oldDatabaseModule, SupportModule metricaModule, BuilderExtras builderExtras) {
        // Every provider is wrapped in a DoubleCheck unless it already is one, so each binding is created once.
        Provider provider = new c_2(appModule);
        // The context comes first because most providers below take this.appContext as an
        // argument; moving it later would hand them null.
        this.appContext = DoubleCheck.provider(provider);
        // clientConfig yields two ClientProvider variants. Variant 1 is kept as configProvider and
        // variant 0 stays local, and both feed the h0_2 provider that produces the shared
        // OkHttpClient.
        Provider provider2 = new ClientProvider(clientConfig, 1);
        this.configProvider = DoubleCheck.provider(provider2);
        Provider provider3 = new ClientProvider(clientConfig, 0);
        Provider provider4 = DoubleCheck.provider(provider3);
        Provider provider5 = new h0_2(clientConfig, this.configProvider, provider4, null);
        this.httpClient = DoubleCheck.provider(provider5);
        // zonaApi depends on httpClient and on a cached t_2 built over clientConfig and the
        // apiCommonModule provider. Both must exist before provider10 is created.
        Provider provider6 = new c_2(apiCommonModule);
        Provider provider7 = DoubleCheck.provider(provider6);
        Provider provider8 = new t_2(clientConfig, provider7);
        Provider provider9 = DoubleCheck.provider(provider8);
        Provider provider10 = new h0_2(networkConfig, this.httpClient, provider9);
        this.zonaApi = DoubleCheck.provider(provider10);
        // The reporter depends only on metricaModule, so its position in this sequence is free.
        Provider provider11 = new c_2(metricaModule);
        this.apiAdapter = DoubleCheck.provider(provider11);
        // The database is wrapped before it is stored, so every DAO below shares the one cached
        // instance. The local databaseProvider and the field favoriteDatabase refer to the same object.
        Provider databaseProvider = new DaoProvider(databaseModule, this.appContext, 0);
        databaseProvider = DoubleCheck.provider(databaseProvider);
        this.favoriteDatabase = databaseProvider;
        Provider provider12 = new DaoProvider(databaseModule, databaseProvider, 1);
        this.favMoviesDao = DoubleCheck.provider(provider12);
        Provider provider13 = new DaoProvider(databaseModule, this.favoriteDatabase, 5);
        this.watchMoviesDao = DoubleCheck.provider(provider13);
        Provider provider14 = new DaoProvider(databaseModule, this.favoriteDatabase, 2);
        this.favSeriesDao = DoubleCheck.provider(provider14);
        Provider provider15 = new DaoProvider(databaseModule, this.favoriteDatabase, 4);
        this.watchSeriesDao = DoubleCheck.provider(provider15);
        // Every preference store comes from PreferencesProvider over networkModule and appContext,
        // differing only in the integer. The integers 0 through 12 each appear exactly once in
        // this constructor, and each store is wrapped separately, so every field caches its own
        // instance.
        Provider provider16 = new PreferencesProvider(networkModule, this.appContext, 9);
        this.searchQueryPrefs = DoubleCheck.provider(provider16);
        Provider provider17 = new PreferencesProvider(networkModule, this.appContext, 10);
        this.searchHistoryPrefs = DoubleCheck.provider(provider17);
        Provider provider18 = new PreferencesProvider(networkModule, this.appContext, 5);
        this.playerPrefs = DoubleCheck.provider(provider18);
        Provider provider19 = new PreferencesProvider(networkModule, this.appContext, 8);
        this.streamPrefs = DoubleCheck.provider(provider19);
        // Streams use a two-step chain: a cached StreamsProviderFactory variant 0 over the context
        // feeds variant 1. Only the outer one is kept as a field.
        Provider provider20 = new StreamsProviderFactory(streamsModule, this.appContext, 0);
        Provider provider21 = DoubleCheck.provider(provider20);
        Provider provider22 = new StreamsProviderFactory(streamsModule, provider21, 1);
        this.streamsProvider = DoubleCheck.provider(provider22);
        Provider provider23 = new PreferencesProvider(networkModule, this.appContext, 11);
        this.subtitlePrefs = DoubleCheck.provider(provider23);
        Provider provider24 = new PreferencesProvider(networkModule, this.appContext, 4);
        this.qualityPrefs = DoubleCheck.provider(provider24);
        Provider provider25 = new PreferencesProvider(networkModule, this.appContext, 6);
        this.volumePrefs = DoubleCheck.provider(provider25);
        // RepositoryProvider variant 0 over the context gives the AppDataManager; variant 1 over
        // zonaApi appears further down.
        Provider provider26 = new RepositoryProvider(repositoryModule, this.appContext, 0);
        this.appDataManager = DoubleCheck.provider(provider26);
        Provider provider27 = new PreferencesProvider(networkModule, this.appContext, 3);
        this.profilePrefs = DoubleCheck.provider(provider27);
        // The old database mirrors the favorites database: it is wrapped once, stored, and then
        // shared by its two DAOs (variants 2 and 1).
        Provider oldDatabaseProvider = new OldDaoProvider(oldDatabaseModule, this.appContext, 0);
        oldDatabaseProvider = DoubleCheck.provider(oldDatabaseProvider);
        this.oldZonaDatabase = oldDatabaseProvider;
        Provider provider28 = new OldDaoProvider(oldDatabaseModule, oldDatabaseProvider, 2);
        this.watchedSeriesDao = DoubleCheck.provider(provider28);
        Provider provider29 = new OldDaoProvider(oldDatabaseModule, this.oldZonaDatabase, 1);
        this.oldFavoriteDao = DoubleCheck.provider(provider29);
        // This repository reads zonaApi, so it must stay after zonaApi's assignment.
        Provider provider30 = new RepositoryProvider(repositoryModule, this.zonaApi, 1);
        this.moviesRepository = DoubleCheck.provider(provider30);
        Provider provider31 = new PreferencesProvider(networkModule, this.appContext, 7);
        this.filtersPrefs = DoubleCheck.provider(provider31);
        Provider provider32 = new PreferencesProvider(networkModule, this.appContext, 1);
        this.filtersCachePrefs = DoubleCheck.provider(provider32);
        Provider provider33 = new PreferencesProvider(networkModule, this.appContext, 2);
        this.filtersStatePrefs = DoubleCheck.provider(provider33);
        Provider provider34 = new PreferencesProvider(networkModule, this.appContext, 12);
        this.profileRepositoryPrefs = DoubleCheck.provider(provider34);
        // The TV DAO is the sixth DaoProvider over databaseModule; variants 0 to 5 each appear
        // once, with 0 being the database itself.
        Provider provider35 = new DaoProvider(databaseModule, this.favoriteDatabase, 3);
        this.tvsDao = DoubleCheck.provider(provider35);
        // A three-level chain over tvModule: a cached c_2, then ExtractorProvider variant 0, then
        // variant 1. Only the last level is stored, as sessionManager.
        Provider tvProvider = new c_2(tvModule, null);
        Provider provider36 = DoubleCheck.provider(tvProvider);
        Provider extractorProvider = new ExtractorProvider(tvModule, provider36, 0);
        Provider provider37 = DoubleCheck.provider(extractorProvider);
        Provider provider38 = new ExtractorProvider(tvModule, provider37, 1);
        this.sessionManager = DoubleCheck.provider(provider38);
        Provider provider39 = new PreferencesProvider(networkModule, this.appContext, 0);
        this.userPrefs = DoubleCheck.provider(provider39);
    }

    /**
     * The Builder's argument is ignored. A caller still has to call setAppModule before build, or
     * build throws.
     */
    public static Builder builder() {
        return new Builder((BuilderExtras) null);
    }

    /**
     * This getter and the ones up to streamPrefs return the component-wide cached instance, so
     * every caller shares one object.
     */
    @Override
    public Context appContext() {
        return this.appContext.get();
    }

    @Override
    public ZonaApi zonaApi() {
        return this.zonaApi.get();
    }

    @Override
    public MetricaReporter apiAdapter() {
        return this.apiAdapter.get();
    }

    @Override
    public AppDataManager appDataManager() {
        return this.appDataManager.get();
    }

    @Override
    public MoviesRepository moviesRepository() {
        return this.moviesRepository.get();
    }

    @Override
    public SharedPreferences filtersStatePrefs() {
        return this.filtersStatePrefs.get();
    }

    @Override
    public SharedPreferences userPrefs() {
        return this.userPrefs.get();
    }

    @Override
    public SharedPreferences playerPrefs() {
        return this.playerPrefs.get();
    }

    @Override
    public SharedPreferences streamPrefs() {
        return this.streamPrefs.get();
    }

    /**
     * A new repository on each call, but the four DAOs are the shared singletons. Two repositories
     * from separate calls therefore read the same tables.
     */
    @Override
    public DetailMovieRepository getDetailMovieRepository() {
        return new DetailMovieRepository(this.favMoviesDao.get(), this.watchMoviesDao.get(), this.favSeriesDao.get(), this.watchSeriesDao.get());
    }

    @Override
    public FiltersRepository getFiltersRepository() {
        // Receives the three filter preference stores plus the shared AppDataManager; a new
        // instance per call.
        return new FiltersRepository(this.filtersPrefs.get(), this.filtersCachePrefs.get(), this.filtersStatePrefs.get(), this.appDataManager.get());
    }

    @Override
    public FavoritesImporter getMovieRepositoryBundle() {
        // Reaches both databases: the old one with its two DAOs and the current favorites
        // database. It also takes the API, the profile and player preferences and the reporter.
        // Every piece is a shared singleton, but the importer itself is new on each call.
        return new FavoritesImporter(this.zonaApi.get(), this.profilePrefs.get(), this.watchedSeriesDao.get(), this.oldFavoriteDao.get(), this.oldZonaDatabase.get(), this.favoriteDatabase.get(), this.apiAdapter.get(), this.playerPrefs.get());
    }

    @Override
    public PlayerPresenter getPlayerPresenter() {
        // A new presenter per call, built from eleven shared singletons. Player, stream, subtitle,
        // quality and volume preferences are separate stores, so a setting written through one is
        // not seen through another.
        return new PlayerPresenter(this.appContext.get(), this.zonaApi.get(), this.apiAdapter.get(), this.streamsProvider.get(), this.subtitlePrefs.get(), this.playerPrefs.get(), this.watchMoviesDao.get(), this.watchSeriesDao.get(), this.streamPrefs.get(), this.qualityPrefs.get(), this.volumePrefs.get());
    }

    /**
     * The TV details presenter, with the same dependencies as the phone one; a new one per call.
     */
    @Override
    public TvMovieDetailsPresenter providerMovieDetailsPresenter() {
        // Calls the two factory methods below, so each presenter gets its own new
        // DetailMovieRepository and SearchLastQueryRepository, built over shared DAOs and
        // preferences.
        return new TvMovieDetailsPresenter(this.appContext.get(), this.zonaApi.get(), this.apiAdapter.get(), getDetailMovieRepository(), getSearchLastQueryRepository(), this.playerPrefs.get(), this.streamPrefs.get());
    }

    @Override
    public ProfileRepository getProfileRepository() {
        // Uses profileRepositoryPrefs (integer 12), not profilePrefs (integer 3), which goes only
        // to the importer. They are two separately cached stores.
        return new ProfileRepository(this.profileRepositoryPrefs.get(), this.favMoviesDao.get(), this.watchMoviesDao.get(), this.tvsDao.get(), this.favSeriesDao.get(), this.watchSeriesDao.get());
    }

    @Override
    public SearchLastQueryRepository getSearchLastQueryRepository() {
        // Reads and writes through two preference stores, one for the last query and one for
        // history, alongside the shared API; new per call.
        return new SearchLastQueryRepository(this.zonaApi.get(), this.searchQueryPrefs.get(), this.searchHistoryPrefs.get());
    }

    @Override
    public TvRepository getTvRepository() {
        // Pairs the shared API with the TV DAO from the favorites database; new per call.
        return new TvRepository(this.zonaApi.get(), this.tvsDao.get());
    }


    /**
     * The module fields are public, so any of them other than appModule can be assigned directly
     * before build. setAppModule is the only setter.
     */
    public static final class Builder {
        public CommonModule apiCommonModule;
        public NetworkConfig networkConfig;
        public AppModule appModule;
        public SupportModule appPluginsActivitiesModule;
        public SupportModule appPluginsControllerModule;
        public NetworkConfig appPreferencesModule;
        public CommonModule tvModule;
        public RepositoryModule repositoryModule;
        public StorageModule foregroundModule;
        public NetworkModule recordingLibModule;
        public StorageModule storageImplModule;
        
    
        /**
         * The argument is accepted and dropped.
         */
        public Builder(BuilderExtras builderExtras) {
        }
    
    
        // Only the AppModule is required; every other module gets a default instance.
        public AppComponentBase build() {
            // The first four defaults are stored before the appModule check. A failed build
            // therefore still leaves them assigned on this Builder, and a retry keeps them.
            if (this.networkConfig == null) {
                this.networkConfig = new NetworkConfig(1);
            }
            if (this.appPreferencesModule == null) {
                this.appPreferencesModule = new NetworkConfig(2);
            }
            if (this.apiCommonModule == null) {
                this.apiCommonModule = new CommonModule(3);
            }
            if (this.recordingLibModule == null) {
                this.recordingLibModule = new NetworkModule();
            }
            // The message is the canonical class name of AppModule followed by " must be set".
            if (this.appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (this.foregroundModule == null) {
                this.foregroundModule = new StorageModule(7);
            }
            if (this.tvModule == null) {
                this.tvModule = new CommonModule(4);
            }
            if (this.repositoryModule == null) {
                this.repositoryModule = new RepositoryModule(2);
            }
            if (this.storageImplModule == null) {
                this.storageImplModule = new StorageModule(6);
            }
            if (this.appPluginsControllerModule == null) {
                this.appPluginsControllerModule = new SupportModule(7);
            }
            if (this.appPluginsActivitiesModule == null) {
                this.appPluginsActivitiesModule = new SupportModule(8);
            }
            // Passes null as the extras argument, which the constructor ignores.
            return new DaggerAppComponent(this.networkConfig, this.appPreferencesModule, this.apiCommonModule, this.recordingLibModule, this.appModule, this.foregroundModule, this.tvModule, this.repositoryModule, this.storageImplModule, this.appPluginsControllerModule, this.appPluginsActivitiesModule, null);
        }
    
    
        /**
         * Returns this for chaining. A null is accepted here and rejected only when build runs.
         */
        public Builder setAppModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }
    }
}
