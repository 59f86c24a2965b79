/*
 * Supplies TvRepository instances for dependency injection from a ZonaApi provider and a TVsDao
 * provider.
 */
package mobi.quasatec.data.repositories;

import mobi.quasatec.data.ZonaApi;
import mobi.quasatec.data.database.TVsDao;

import javax.inject.Provider;

public final class TvRepository_Factory implements Provider<TvRepository> {
  private final Provider<ZonaApi> apiProvider;

  private final Provider<TVsDao> tVsDaoProvider;

  public TvRepository_Factory(Provider<ZonaApi> apiProvider, Provider<TVsDao> tVsDaoProvider) {
    this.apiProvider = apiProvider;
    this.tVsDaoProvider = tVsDaoProvider;
  }

  @Override
  public TvRepository get() {
    // Resolves the API first, then the DAO, and builds a new repository on every call instead of
    // caching one.
    return newInstance(apiProvider.get(), tVsDaoProvider.get());
  }

  public static TvRepository_Factory create(Provider<ZonaApi> apiProvider,
      Provider<TVsDao> tVsDaoProvider) {
    return new TvRepository_Factory(apiProvider, tVsDaoProvider);
  }

  /**
   * Static path for callers that already hold both dependencies.
   */
  public static TvRepository newInstance(ZonaApi api, TVsDao tVsDao) {
    return new TvRepository(api, tVsDao);
  }
}
