/*
 * Supplies MoviesRepository instances for dependency injection from a ZonaApi provider. Each get
 * resolves the provider and passes the API to newInstance, creating a new repository per call.
 */
package mobi.quasatec.data.repositories;

import mobi.quasatec.data.ZonaApi;

import javax.inject.Provider;

public final class MoviesRepository_Factory implements Provider<MoviesRepository> {
  private final Provider<ZonaApi> apiProvider;

  public MoviesRepository_Factory(Provider<ZonaApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MoviesRepository get() {
    return newInstance(apiProvider.get());
  }

  public static MoviesRepository_Factory create(Provider<ZonaApi> apiProvider) {
    return new MoviesRepository_Factory(apiProvider);
  }

  public static MoviesRepository newInstance(ZonaApi api) {
    return new MoviesRepository(api);
  }
}
