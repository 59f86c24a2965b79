/*
 * Declares what the movie details screen can be told to do; MovieDetailsViewState implements it
 * and records each call so it can be replayed to views that attach later. SingleStateStrategy on
 * the interface is the default, so any method without its own annotation replaces the whole
 * recorded queue, while the annotated methods choose another strategy for that call only.
 */
package app.view;

import java.util.List;

import mobi.quasatec.data.model.Actor;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.Season;
import mobi.quasatec.provider.api.models.Episode;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

@StateStrategyType(SingleStateStrategy.class)
public interface MovieDetailsView extends MvpView {

    void hideSequels();

    void showCover(String cover);

    void showRelease(String release);

    /**
     * One-shot: kept only until delivered to a view and then dropped, so recreating the view does
     * not repeat it.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void hideEpisodesAndWatchButton();

    void showDescription(String description);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onErrorConnection(String errorMessage);

    void showTitle(String title);

    void showRatings(String kinoPoisk, String imdb, String local);

    void showSubTitle(String subtitle);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onErrorSeasons(String message);

    void showActors(List<Actor> actors);

    void hideRecommendations();

    void showCountries(String countries);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void bindWatchButton(Episode episode);

    void showScenario(String scen);

    @OneExecution
    void isWatched(boolean watched);

    void showDirector(String director);

    /**
     * Removes an earlier queued instance of the same command instead of stacking copies, and keeps
     * it queued for replay.
     */
    @AddToEndSingle
    void hideOnlyWatchButton();

    void showRecommends(List<Movie> movies);

    void showGenres(String genres);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void watchMovie(Movie movie, String bestHost);

    @OneExecution
    void isLiked(boolean liked);

    void showDuration(String duration);

    void showPremierDate(String premierDate);

    void showSequel(List<Movie> movies);

    void provideSeasons(List<Season> seasons, List<Episode> episodes, String title);

}
