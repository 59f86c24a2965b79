/*
 * Supplies SearchLastQueryRepository instances for dependency injection from a ZonaApi provider
 * and two SharedPreferences providers, one for last queries and one for last views. Providers are
 * stored untouched until needed. Each get resolves all three and builds a new repository through
 * newInstance.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.ZonaApi;

import javax.inject.Provider;

public final class SearchLastQueryRepository_Factory implements Provider<SearchLastQueryRepository> {
  private final Provider<ZonaApi> zonaApiProvider;

  private final Provider<SharedPreferences> lastQuerySharedPrefsProvider;

  private final Provider<SharedPreferences> lastViewsSharedPrefsProvider;

  /**
   * Both preference providers have the same type, so the compiler does not check their order. The
   * last-query store must come before the last-views store.
   */
  public SearchLastQueryRepository_Factory(Provider<ZonaApi> zonaApiProvider,
      Provider<SharedPreferences> lastQuerySharedPrefsProvider,
      Provider<SharedPreferences> lastViewsSharedPrefsProvider) {
    this.zonaApiProvider = zonaApiProvider;
    this.lastQuerySharedPrefsProvider = lastQuerySharedPrefsProvider;
    this.lastViewsSharedPrefsProvider = lastViewsSharedPrefsProvider;
  }

  @Override
  public SearchLastQueryRepository get() {
    return newInstance(zonaApiProvider.get(), lastQuerySharedPrefsProvider.get(), lastViewsSharedPrefsProvider.get());
  }

  public static SearchLastQueryRepository_Factory create(
      Provider<ZonaApi> zonaApiProvider,
      Provider<SharedPreferences> lastQuerySharedPrefsProvider,
      Provider<SharedPreferences> lastViewsSharedPrefsProvider) {
    return new SearchLastQueryRepository_Factory(zonaApiProvider, lastQuerySharedPrefsProvider, lastViewsSharedPrefsProvider);
  }

  /**
   * Usable directly when the API and both stores are already in hand.
   */
  public static SearchLastQueryRepository newInstance(ZonaApi zonaApi,
      SharedPreferences lastQuerySharedPrefs, SharedPreferences lastViewsSharedPrefs) {
    return new SearchLastQueryRepository(zonaApi, lastQuerySharedPrefs, lastViewsSharedPrefs);
  }
}
