/*
 * Builds DetailMovieRepository instances for dependency injection from four DAO providers,
 * covering favourite and watched movies and series. The constructor and create only store the
 * providers, and nothing is resolved at that point. Resolution happens in get, which pulls one DAO
 * from each provider and passes them to newInstance.
 */
package mobi.quasatec.data.repositories;

import mobi.quasatec.data.database.FavMoviesDao;
import mobi.quasatec.data.database.FavSeriesDao;
import mobi.quasatec.data.database.WatchMoviesDao;
import mobi.quasatec.data.database.WatchSeriesDao;

import javax.inject.Provider;

public final class DetailMovieRepository_Factory implements Provider<DetailMovieRepository> {
  private final Provider<FavMoviesDao> favMoviesDaoProvider;

  private final Provider<WatchMoviesDao> watchMoviesDaoProvider;

  private final Provider<FavSeriesDao> favSeriesDaoProvider;

  private final Provider<WatchSeriesDao> watchSeriesDaoProvider;

  public DetailMovieRepository_Factory(Provider<FavMoviesDao> favMoviesDaoProvider,
      Provider<WatchMoviesDao> watchMoviesDaoProvider,
      Provider<FavSeriesDao> favSeriesDaoProvider,
      Provider<WatchSeriesDao> watchSeriesDaoProvider) {
    this.favMoviesDaoProvider = favMoviesDaoProvider;
    this.watchMoviesDaoProvider = watchMoviesDaoProvider;
    this.favSeriesDaoProvider = favSeriesDaoProvider;
    this.watchSeriesDaoProvider = watchSeriesDaoProvider;
  }

  @Override
  public DetailMovieRepository get() {
    // Resolves each provider at call time, in constructor-parameter order. It returns a new
    // repository on every call. Whether the DAOs themselves are shared depends on the providers.
    return newInstance(favMoviesDaoProvider.get(), watchMoviesDaoProvider.get(), favSeriesDaoProvider.get(), watchSeriesDaoProvider.get());
  }

  public static DetailMovieRepository_Factory create(
      Provider<FavMoviesDao> favMoviesDaoProvider,
      Provider<WatchMoviesDao> watchMoviesDaoProvider,
      Provider<FavSeriesDao> favSeriesDaoProvider,
      Provider<WatchSeriesDao> watchSeriesDaoProvider) {
    return new DetailMovieRepository_Factory(favMoviesDaoProvider, watchMoviesDaoProvider, favSeriesDaoProvider, watchSeriesDaoProvider);
  }

  /**
   * Lets callers that already hold the four DAOs build a repository directly, without going
   * through the providers.
   */
  public static DetailMovieRepository newInstance(FavMoviesDao favMoviesDao,
      WatchMoviesDao watchMoviesDao, FavSeriesDao favSeriesDao, WatchSeriesDao watchSeriesDao) {
    return new DetailMovieRepository(favMoviesDao, watchMoviesDao, favSeriesDao, watchSeriesDao);
  }
}
