/*
 * Supplies FiltersRepository instances for dependency injection from three SharedPreferences
 * providers and one AppDataManager provider. Providers are only stored at construction. Each get
 * resolves all four and delegates to newInstance, so every call builds a fresh repository.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class FiltersRepository_Factory implements Provider<FiltersRepository> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<SharedPreferences> sharedPreferencesForSeriesProvider;

  private final Provider<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider;

  private final Provider<AppDataManager> appDataManagerProvider;

  /**
   * The three SharedPreferences parameters share one type, so the compiler cannot catch a swap.
   * Callers must pass the general, series and movie-or-series flag stores in exactly this order,
   * or the repository receives the wrong store for each role.
   */
  public FiltersRepository_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> sharedPreferencesForSeriesProvider,
      Provider<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider,
      Provider<AppDataManager> appDataManagerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.sharedPreferencesForSeriesProvider = sharedPreferencesForSeriesProvider;
    this.sharedPrefsFlagMovieOrSeriesProvider = sharedPrefsFlagMovieOrSeriesProvider;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  @Override
  public FiltersRepository get() {
    // Resolves the providers in the same order as the constructor parameters before building the
    // repository.
    return newInstance(sharedPreferencesProvider.get(), sharedPreferencesForSeriesProvider.get(), sharedPrefsFlagMovieOrSeriesProvider.get(), appDataManagerProvider.get());
  }

  public static FiltersRepository_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<SharedPreferences> sharedPreferencesForSeriesProvider,
      Provider<SharedPreferences> sharedPrefsFlagMovieOrSeriesProvider,
      Provider<AppDataManager> appDataManagerProvider) {
    return new FiltersRepository_Factory(sharedPreferencesProvider, sharedPreferencesForSeriesProvider, sharedPrefsFlagMovieOrSeriesProvider, appDataManagerProvider);
  }

  /**
   * Direct construction path for callers that already hold resolved stores and a manager. The same
   * argument-order rule applies here.
   */
  public static FiltersRepository newInstance(SharedPreferences sharedPreferences,
      SharedPreferences sharedPreferencesForSeries,
      SharedPreferences sharedPrefsFlagMovieOrSeries, AppDataManager appDataManager) {
    return new FiltersRepository(sharedPreferences, sharedPreferencesForSeries, sharedPrefsFlagMovieOrSeries, appDataManager);
  }
}
