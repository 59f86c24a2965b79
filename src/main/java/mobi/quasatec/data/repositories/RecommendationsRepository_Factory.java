/*
 * Supplies RecommendationsRepository instances for dependency injection from a ZonaApi provider.
 * Each get resolves the provider and passes the API to newInstance, which constructs a fresh
 * repository. create is a static shortcut for the constructor.
 */
package mobi.quasatec.data.repositories;

import mobi.quasatec.data.ZonaApi;

import javax.inject.Provider;

public final class RecommendationsRepository_Factory implements Provider<RecommendationsRepository> {
  private final Provider<ZonaApi> zonaApiProvider;

  public RecommendationsRepository_Factory(Provider<ZonaApi> zonaApiProvider) {
    this.zonaApiProvider = zonaApiProvider;
  }

  @Override
  public RecommendationsRepository get() {
    return newInstance(zonaApiProvider.get());
  }

  public static RecommendationsRepository_Factory create(Provider<ZonaApi> zonaApiProvider) {
    return new RecommendationsRepository_Factory(zonaApiProvider);
  }

  public static RecommendationsRepository newInstance(ZonaApi zonaApi) {
    return new RecommendationsRepository(zonaApi);
  }
}
