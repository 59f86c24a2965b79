package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.MetricaReporter;
import app.config.FavoritesImporter;
import mobi.quasatec.data.ZonaApi;
import mobi.quasatec.data.repositories.AppDataManager;
import mobi.quasatec.data.repositories.DetailMovieRepository;
import mobi.quasatec.data.repositories.FiltersRepository;
import mobi.quasatec.data.repositories.MoviesRepository;
import mobi.quasatec.data.repositories.ProfileRepository;
import mobi.quasatec.data.repositories.SearchLastQueryRepository;
import mobi.quasatec.data.repositories.TvRepository;
import mobi.quasatec.mvp.presenter.player.PlayerPresenter;
import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter;

/**
 * The application's object graph, as Application holds it: what the screens take from it.
 */
public interface AppComponentBase {
    Context appContext();

    ZonaApi zonaApi();

    MetricaReporter apiAdapter();

    AppDataManager appDataManager();

    MoviesRepository moviesRepository();

    /**
     * Whether the filters are those of movies or of series.
     */
    SharedPreferences filtersStatePrefs();

    /**
     * Which of the two apps, phone or TV, the user runs.
     */
    SharedPreferences userPrefs();

    /**
     * The episodes seen, per series.
     */
    SharedPreferences playerPrefs();

    /**
     * The last episode played, per series.
     */
    SharedPreferences streamPrefs();

    DetailMovieRepository getDetailMovieRepository();

    FiltersRepository getFiltersRepository();

    FavoritesImporter getMovieRepositoryBundle();

    PlayerPresenter getPlayerPresenter();

    TvMovieDetailsPresenter providerMovieDetailsPresenter();

    ProfileRepository getProfileRepository();

    SearchLastQueryRepository getSearchLastQueryRepository();

    TvRepository getTvRepository();
}
