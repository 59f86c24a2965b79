/*
 * Supplies ProfileRepository instances for dependency injection from six providers: one
 * SharedPreferences store and five DAOs covering favourite and watched movies and series, plus
 * TVs. Construction and create only store the providers. Each get resolves all six in parameter
 * order and passes them to newInstance, so each call yields a new repository. newInstance can also
 * be used on its own when the dependencies are already resolved.
 */
package mobi.quasatec.data.repositories;

import android.content.SharedPreferences;

import mobi.quasatec.data.database.FavMoviesDao;
import mobi.quasatec.data.database.FavSeriesDao;
import mobi.quasatec.data.database.TVsDao;
import mobi.quasatec.data.database.WatchMoviesDao;
import mobi.quasatec.data.database.WatchSeriesDao;

import javax.inject.Provider;

public final class ProfileRepository_Factory implements Provider<ProfileRepository> {
  private final Provider<SharedPreferences> sharedPrefsProvider;

  private final Provider<FavMoviesDao> favMoviesDaoProvider;

  private final Provider<WatchMoviesDao> watchMoviesDaoProvider;

  private final Provider<TVsDao> tVsDaoProvider;

  private final Provider<FavSeriesDao> favSeriesDaoProvider;

  private final Provider<WatchSeriesDao> watchSeriesDaoProvider;

  /**
   * The six parameters all have distinct types, so a mis-ordered argument fails to compile rather
   * than silently miswiring a DAO.
   */
  public ProfileRepository_Factory(Provider<SharedPreferences> sharedPrefsProvider,
      Provider<FavMoviesDao> favMoviesDaoProvider,
      Provider<WatchMoviesDao> watchMoviesDaoProvider, Provider<TVsDao> tVsDaoProvider,
      Provider<FavSeriesDao> favSeriesDaoProvider,
      Provider<WatchSeriesDao> watchSeriesDaoProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
    this.favMoviesDaoProvider = favMoviesDaoProvider;
    this.watchMoviesDaoProvider = watchMoviesDaoProvider;
    this.tVsDaoProvider = tVsDaoProvider;
    this.favSeriesDaoProvider = favSeriesDaoProvider;
    this.watchSeriesDaoProvider = watchSeriesDaoProvider;
  }

  @Override
  public ProfileRepository get() {
    // All six arguments are evaluated before newInstance runs. If any provider fails to resolve,
    // this call fails before a repository is created.
    return newInstance(sharedPrefsProvider.get(), favMoviesDaoProvider.get(), watchMoviesDaoProvider.get(), tVsDaoProvider.get(), favSeriesDaoProvider.get(), watchSeriesDaoProvider.get());
  }

  public static ProfileRepository_Factory create(
      Provider<SharedPreferences> sharedPrefsProvider,
      Provider<FavMoviesDao> favMoviesDaoProvider,
      Provider<WatchMoviesDao> watchMoviesDaoProvider, Provider<TVsDao> tVsDaoProvider,
      Provider<FavSeriesDao> favSeriesDaoProvider,
      Provider<WatchSeriesDao> watchSeriesDaoProvider) {
    return new ProfileRepository_Factory(sharedPrefsProvider, favMoviesDaoProvider, watchMoviesDaoProvider, tVsDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider);
  }

  /**
   * Takes its arguments in the same order as the repository constructor and forwards them
   * unchanged.
   */
  public static ProfileRepository newInstance(SharedPreferences sharedPrefs,
      FavMoviesDao favMoviesDao, WatchMoviesDao watchMoviesDao, TVsDao tVsDao,
      FavSeriesDao favSeriesDao, WatchSeriesDao watchSeriesDao) {
    return new ProfileRepository(sharedPrefs, favMoviesDao, watchMoviesDao, tVsDao, favSeriesDao, watchSeriesDao);
  }
}
