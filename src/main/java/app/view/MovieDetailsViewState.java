/*
 * Implements MovieDetailsView for Moxy so that detail-screen calls still reach views that detach
 * and reattach. Each interface method wraps its arguments in one of the inner command classes and
 * passes it to viewCommands.beforeApply, so its strategy can record it. It then forwards the call
 * to every attached view and finally calls afterApply. When no view is attached, the method
 * returns right after recording, which leaves the queue to replay the command later. Every
 * command's strategy class matches the annotation on the matching interface method, with
 * SingleStateStrategy as the interface default.
 */
package app.view;

import java.util.Iterator;
import java.util.List;

import mobi.quasatec.data.model.Actor;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.Season;
import mobi.quasatec.provider.api.models.Episode;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

public class MovieDetailsViewState extends MvpViewState<MovieDetailsView> implements MovieDetailsView {


    public MovieDetailsViewState() {
    }

    /**
     * Single-state: beforeApply clears the recorded queue and stores only this command, so a view
     * attaching later receives hideSequels and nothing recorded before it.
     */
    @Override
    public void hideSequels() {
        HideSequelsCommand hideSequelsCommand = new HideSequelsCommand();
        // Recording happens before the no-view check, so the command is kept even when nothing is
        // attached yet.
        this.viewCommands.beforeApply(hideSequelsCommand);

        // hasNotView is true when no view is attached; returning here skips afterApply, which does
        // nothing for single-state commands since they are already stored.
        if (this.hasNotView()) {
            return;
        }

        // views is iterated raw and each element is cast; every attached view receives the same
        // call, in iteration order.
        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.hideSequels();
        }

        // afterApply runs only after all attached views have been called.
        this.viewCommands.afterApply(hideSequelsCommand);
    }

    /**
     * Single-state like every other method here without its own annotation: after showTitle("A")
     * and then showCover("b.jpg"), the queue holds only the cover command, so a reattached view
     * replays just that.
     */
    @Override
    public void showCover(String cover) {
        ShowCoverCommand showCoverCommand = new ShowCoverCommand(cover);
        this.viewCommands.beforeApply(showCoverCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showCover(cover);
        }

        this.viewCommands.afterApply(showCoverCommand);
    }

    /**
     * The release string is forwarded unchanged; no null check is made here.
     */
    @Override
    public void showRelease(String release) {
        ShowReleaseCommand showReleaseCommand = new ShowReleaseCommand(release);
        this.viewCommands.beforeApply(showReleaseCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();


        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showRelease(release);
        }

        this.viewCommands.afterApply(showReleaseCommand);
    }

    /**
     * One-execution: if no view is attached, the command waits in the queue and is delivered once
     * to the next view, and afterApply then removes it.
     */
    @Override
    public void hideEpisodesAndWatchButton() {
        HideEpisodesCommand hideEpisodesCommand = new HideEpisodesCommand();
        this.viewCommands.beforeApply(hideEpisodesCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.hideEpisodesAndWatchButton();
        }

        this.viewCommands.afterApply(hideEpisodesCommand);
    }

    /**
     * The description is stored in a single-state command, replacing anything recorded before.
     */
    @Override
    public void showDescription(String description) {
        ShowDescriptionCommand showDescriptionCommand = new ShowDescriptionCommand(description);
        this.viewCommands.beforeApply(showDescriptionCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showDescription(description);
        }

        this.viewCommands.afterApply(showDescriptionCommand);
    }

    /**
     * One-execution, so a connection error raised while detached is shown once on reattach and is
     * removed after that delivery, so later recreations do not repeat it.
     */
    @Override
    public void onErrorConnection(String errorMessage) {
        ShowConnectionErrorCommand showConnectionErrorCommand =
            new ShowConnectionErrorCommand(errorMessage);
        this.viewCommands.beforeApply(showConnectionErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.onErrorConnection(errorMessage);
        }

        this.viewCommands.afterApply(showConnectionErrorCommand);
    }

    /**
     * The title goes into a single-state command; a later showSubTitle call then replaces it in
     * the queue, since both use SingleStateStrategy.
     */
    @Override
    public void showTitle(String title) {
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title);
        this.viewCommands.beforeApply(showTitleCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showTitle(title);
        }

        this.viewCommands.afterApply(showTitleCommand);
    }

    /**
     * The parameter names differ from the interface's, but the three strings keep their positions:
     * the first, second and third ratings go to the same slots in the command and in each view
     * call.
     */
    @Override
    public void showRatings(String kinoPoiskRate, String imdbRate, String localRate) {
        ShowRatingsCommand showRatingsCommand = new ShowRatingsCommand(kinoPoiskRate, imdbRate, localRate);
        this.viewCommands.beforeApply(showRatingsCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showRatings(kinoPoiskRate, imdbRate, localRate);
        }

        this.viewCommands.afterApply(showRatingsCommand);
    }

    /**
     * The subtitle is stored and forwarded without change; a null string reaches the view as is.
     */
    @Override
    public void showSubTitle(String subtitle) {
        ShowSubTitleCommand showSubTitleCommand = new ShowSubTitleCommand(subtitle);
        this.viewCommands.beforeApply(showSubTitleCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showSubTitle(subtitle);
        }

        this.viewCommands.afterApply(showSubTitleCommand);
    }

    /**
     * One-execution like onErrorConnection; the message reaches each attached view once per call,
     * or the next attached view if none is present.
     */
    @Override
    public void onErrorSeasons(String message) {
        ShowSeasonsErrorCommand showSeasonsErrorCommand = new ShowSeasonsErrorCommand(message);
        this.viewCommands.beforeApply(showSeasonsErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.onErrorSeasons(message);
        }

        this.viewCommands.afterApply(showSeasonsErrorCommand);
    }

    /**
     * The list reference itself is stored, so changes the caller makes to that list later show up
     * when the command is replayed.
     */
    @Override
    public void showActors(List<Actor> actors) {
        ShowActorsCommand showActorsCommand = new ShowActorsCommand(actors);
        this.viewCommands.beforeApply(showActorsCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showActors(actors);
        }

        this.viewCommands.afterApply(showActorsCommand);
    }

    /**
     * Single-state, so hiding recommendations also discards a showRecommends recorded before it.
     */
    @Override
    public void hideRecommendations() {
        HideRecommendationsCommand hideRecommendationsCommand = new HideRecommendationsCommand();
        this.viewCommands.beforeApply(hideRecommendationsCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.hideRecommendations();
        }

        this.viewCommands.afterApply(hideRecommendationsCommand);
    }

    /**
     * countries arrives as one String and reaches each view unchanged; nothing is parsed here.
     */
    @Override
    public void showCountries(String countries) {
        ShowCountriesCommand showCountriesCommand = new ShowCountriesCommand(countries);
        this.viewCommands.beforeApply(showCountriesCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showCountries(countries);
        }

        this.viewCommands.afterApply(showCountriesCommand);
    }

    /**
     * One-execution: the episode is bound once, to the current views or to the next one to attach;
     * the command stores it under the field name episode.
     */
    @Override
    public void bindWatchButton(Episode firstEpisode) {
        BindWatchButtonCommand bindWatchButtonCommand = new BindWatchButtonCommand(firstEpisode);
        this.viewCommands.beforeApply(bindWatchButtonCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.bindWatchButton(firstEpisode);
        }

        this.viewCommands.afterApply(bindWatchButtonCommand);
    }

    /**
     * scen is forwarded under its own name; like the other text setters it is single-state.
     */
    @Override
    public void showScenario(String scen) {
        ShowScenarioCommand showScenarioCommand = new ShowScenarioCommand(scen);
        this.viewCommands.beforeApply(showScenarioCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showScenario(scen);
        }

        this.viewCommands.afterApply(showScenarioCommand);
    }

    @Override
    public void isWatched(boolean watched) {
        SetWatchedCommand setWatchedCommand = new SetWatchedCommand(watched);
        this.viewCommands.beforeApply(setWatchedCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.isWatched(watched);
        }

        this.viewCommands.afterApply(setWatchedCommand);
    }

    /**
     * The director text follows the same record-then-dispatch order as the other single-state
     * setters.
     */
    @Override
    public void showDirector(String director) {
        ShowDirectorCommand showDirectorCommand = new ShowDirectorCommand(director);
        this.viewCommands.beforeApply(showDirectorCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showDirector(director);
        }

        this.viewCommands.afterApply(showDirectorCommand);
    }

    /**
     * The only add-to-end-single command here: beforeApply drops an earlier HideWatchButtonCommand
     * and appends this one, and unlike single-state it keeps the rest of the queue.
     */
    @Override
    public void hideOnlyWatchButton() {
        HideWatchButtonCommand hideWatchButtonCommand = new HideWatchButtonCommand();
        this.viewCommands.beforeApply(hideWatchButtonCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.hideOnlyWatchButton();
        }

        this.viewCommands.afterApply(hideWatchButtonCommand);
    }

    /**
     * Single-state; replaces the whole queue, including a recorded hideRecommendations.
     */
    @Override
    public void showRecommends(List<Movie> recommendedMovies) {
        ShowRecommendsCommand showRecommendsCommand = new ShowRecommendsCommand(recommendedMovies);
        this.viewCommands.beforeApply(showRecommendsCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showRecommends(recommendedMovies);
        }

        this.viewCommands.afterApply(showRecommendsCommand);
    }

    /**
     * Genres arrive as one String; the view receives it unchanged.
     */
    @Override
    public void showGenres(String genres) {
        ShowGenresCommand showGenresCommand = new ShowGenresCommand(genres);
        this.viewCommands.beforeApply(showGenresCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showGenres(genres);
        }

        this.viewCommands.afterApply(showGenresCommand);
    }

    /**
     * One-execution: movie and bestHost are handed to a view once, and the command is dropped
     * after delivery so a recreated view does not repeat it.
     */
    @Override
    public void watchMovie(Movie movie, String bestHost) {
        WatchMovieCommand watchMovieCommand = new WatchMovieCommand(movie, bestHost);
        this.viewCommands.beforeApply(watchMovieCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.watchMovie(movie, bestHost);
        }

        this.viewCommands.afterApply(watchMovieCommand);
    }

    /**
     * Same one-execution handling as isWatched, for the liked flag.
     */
    @Override
    public void isLiked(boolean liked) {
        SetLikedCommand setLikedCommand = new SetLikedCommand(liked);
        this.viewCommands.beforeApply(setLikedCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.isLiked(liked);
        }

        this.viewCommands.afterApply(setLikedCommand);
    }

    /**
     * duration is a String, so no unit conversion or formatting happens in this class.
     */
    @Override
    public void showDuration(String duration) {
        ShowDurationCommand showDurationCommand = new ShowDurationCommand(duration);
        this.viewCommands.beforeApply(showDurationCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showDuration(duration);
        }

        this.viewCommands.afterApply(showDurationCommand);
    }

    /**
     * premierDate is forwarded as received; no date parsing occurs here.
     */
    @Override
    public void showPremierDate(String premierDate) {
        ShowPremierDateCommand showPremierDateCommand = new ShowPremierDateCommand(premierDate);
        this.viewCommands.beforeApply(showPremierDateCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showPremierDate(premierDate);
        }

        this.viewCommands.afterApply(showPremierDateCommand);
    }

    /**
     * Single-state; hideSequels and showSequel each replace the other in the queue, so whichever
     * was called later decides what a new view replays.
     */
    @Override
    public void showSequel(List<Movie> movies) {
        ShowSequelCommand showSequelCommand = new ShowSequelCommand(movies);
        this.viewCommands.beforeApply(showSequelCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.showSequel(movies);
        }

        this.viewCommands.afterApply(showSequelCommand);
    }

    /**
     * Seasons, episodes and title travel together in one single-state command, so a reattached
     * view gets all three at once.
     */
    @Override
    public void provideSeasons(List<Season> seasons, List<Episode> episodes, String title) {
        ProvideSeasonsCommand provideSeasonsCommand = new ProvideSeasonsCommand(seasons, episodes, title);
        this.viewCommands.beforeApply(provideSeasonsCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            MovieDetailsView view = (MovieDetailsView) iterator.next();
            view.provideSeasons(seasons, episodes, title);
        }

        this.viewCommands.afterApply(provideSeasonsCommand);
    }

    /**
     * The command classes are inner, not static, so each keeps a reference to this view state; the
     * first argument to super names the view method the command replays, and the second picks its
     * strategy.
     */
    public class HideWatchButtonCommand extends ViewCommand<MovieDetailsView> {
        public HideWatchButtonCommand() {
            super("hideOnlyWatchButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.hideOnlyWatchButton();
        }
    }

    /**
     * Carries no arguments; its one-execution strategy means it is removed from the queue right
     * after a view applies it.
     */
    public class HideEpisodesCommand extends ViewCommand<MovieDetailsView> {
        public HideEpisodesCommand() {
            super("hideEpisodesAndWatchButton", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.hideEpisodesAndWatchButton();
        }
    }

    /**
     * episode is fixed at construction, and apply passes it to whichever view the queue is
     * replaying to.
     */
    public class BindWatchButtonCommand extends ViewCommand<MovieDetailsView> {
        public final Episode episode;

        public BindWatchButtonCommand(Episode episode) {
            super("bindWatchButton", OneExecutionStateStrategy.class);
            this.episode = episode;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.bindWatchButton(this.episode);
        }
    }

    /**
     * The two lists and the title are stored by reference, and apply replays them in the same
     * argument order.
     */
    public class ProvideSeasonsCommand extends ViewCommand<MovieDetailsView> {

        public final List<Season> seasons;
        public final List<Episode> episodes;
        public final String title;

        public ProvideSeasonsCommand(List<Season> seasons, List<Episode> episodes,
                              String title) {

            super("provideSeasons", SingleStateStrategy.class);

            this.seasons = seasons;
            this.episodes = episodes;
            this.title = title;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.provideSeasons(this.seasons, this.episodes, this.title);
        }
    }

    public class ShowSeasonsErrorCommand extends ViewCommand<MovieDetailsView> {
        public final String errorMsg;

        public ShowSeasonsErrorCommand(String errorMsg) {
            super("onErrorSeasons", OneExecutionStateStrategy.class);
            this.errorMsg = errorMsg;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.onErrorSeasons(this.errorMsg);
        }
    }

    /**
     * Shares the field name errorMsg with ShowSeasonsErrorCommand but names a different view
     * method, so the two are not interchangeable.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<MovieDetailsView> {
        public final String errorMsg;

        public ShowConnectionErrorCommand(String errorMsg) {
            super("onErrorConnection", OneExecutionStateStrategy.class);
            this.errorMsg = errorMsg;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.onErrorConnection(this.errorMsg);
        }
    }

    /**
     * Both fields are final, so the command replays exactly the movie and host it was created
     * with.
     */
    public class WatchMovieCommand extends ViewCommand<MovieDetailsView> {
        public final Movie movie;
        public final String bestHost;

        public WatchMovieCommand(Movie movie, String bestHost) {
            super("watchMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
            this.bestHost = bestHost;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.watchMovie(this.movie, this.bestHost);
        }
    }

    /**
     * Holds a primitive flag copied at construction, so later changes by the caller cannot affect
     * the replayed value.
     */
    public class SetWatchedCommand extends ViewCommand<MovieDetailsView> {
        public final boolean watched;

        public SetWatchedCommand(boolean watched) {
            super("isWatched", OneExecutionStateStrategy.class);
            this.watched = watched;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.isWatched(this.watched);
        }
    }

    /**
     * Counterpart of SetWatchedCommand for the liked flag, named after isLiked.
     */
    public class SetLikedCommand extends ViewCommand<MovieDetailsView> {
        public final boolean liked;

        public SetLikedCommand(boolean liked) {
            super("isLiked", OneExecutionStateStrategy.class);
            this.liked = liked;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.isLiked(this.liked);
        }
    }

    /**
     * Carries no data; under single-state, recording it alone clears the queue.
     */
    public class HideRecommendationsCommand extends ViewCommand<MovieDetailsView> {
        public HideRecommendationsCommand() {
            super("hideRecommendations", SingleStateStrategy.class);
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.hideRecommendations();
        }
    }

    /**
     * Like HideRecommendationsCommand, a data-free single-state command whose recording empties
     * the queue.
     */
    public class HideSequelsCommand extends ViewCommand<MovieDetailsView> {
        public HideSequelsCommand() {
            super("hideSequels", SingleStateStrategy.class);
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.hideSequels();
        }
    }

    /**
     * Holds the caller's list reference; apply passes that same list back to the view.
     */
    public class ShowRecommendsCommand extends ViewCommand<MovieDetailsView> {
        public final List<Movie> movies;

        public ShowRecommendsCommand(List<Movie> movies) {
            super("showRecommends", SingleStateStrategy.class);

            this.movies = movies;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showRecommends(this.movies);
        }
    }

    public class ShowSequelCommand extends ViewCommand<MovieDetailsView> {
        public final List<Movie> movies;

        public ShowSequelCommand(List<Movie> movies) {
            super("showSequel", SingleStateStrategy.class);

            this.movies = movies;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showSequel(this.movies);
        }
    }

    /**
     * The actors list reference is replayed as given; an empty list is passed through like any
     * other.
     */
    public class ShowActorsCommand extends ViewCommand<MovieDetailsView> {
        public final List<Actor> actors;

        public ShowActorsCommand(List<Actor> actors) {
            super("showActors", SingleStateStrategy.class);

            this.actors = actors;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showActors(this.actors);
        }
    }

    /**
     * Holds a single value; apply restores the description on a view attached after the call.
     */
    public class ShowDescriptionCommand extends ViewCommand<MovieDetailsView> {
        public final String description;

        public ShowDescriptionCommand(String description) {
            super("showDescription",  SingleStateStrategy.class);

            this.description = description;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showDescription(this.description);
        }
    }

    public class ShowReleaseCommand extends ViewCommand<MovieDetailsView> {
        public final String release;

        public ShowReleaseCommand(String release) {
            super("showRelease", SingleStateStrategy.class);
            this.release = release;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showRelease(this.release);
        }
    }

    /**
     * This and the next four commands share one shape: one final String, the single-state
     * strategy, and an apply that forwards the value unchanged.
     */
    public class ShowScenarioCommand extends ViewCommand<MovieDetailsView> {
        public final String scen;

        public ShowScenarioCommand(String scen) {
            super("showScenario", SingleStateStrategy.class);
            this.scen = scen;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showScenario(this.scen);
        }
    }

    public class ShowDirectorCommand extends ViewCommand<MovieDetailsView> {
        public final String director;

        public ShowDirectorCommand(String director) {
            super("showDirector", SingleStateStrategy.class);
            this.director = director;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showDirector(this.director);
        }
    }

    public class ShowDurationCommand extends ViewCommand<MovieDetailsView> {
        public final String duration;

        public ShowDurationCommand(String duration) {
            super("showDuration", SingleStateStrategy.class);
            this.duration = duration;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showDuration(this.duration);
        }
    }

    public class ShowGenresCommand extends ViewCommand<MovieDetailsView> {
        public final String genres;

        public ShowGenresCommand(String genres) {
            super("showGenres", SingleStateStrategy.class);
            this.genres = genres;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showGenres(this.genres);
        }
    }

    public class ShowCountriesCommand extends ViewCommand<MovieDetailsView> {
        public final String countries;

        public ShowCountriesCommand(String countries) {
            super("showCountries", SingleStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showCountries(this.countries);
        }
    }

    /**
     * The fields keep the interface's parameter names and order, and apply passes them back as
     * first, second and third.
     */
    public class ShowRatingsCommand extends ViewCommand<MovieDetailsView> {
        public final String kinoPoisk;
        public final String imdb;
        public final String local;

        public ShowRatingsCommand(String kinoPoisk, String imdb, String local) {
            super("showRatings", SingleStateStrategy.class);

            this.kinoPoisk = kinoPoisk;
            this.imdb = imdb;
            this.local = local;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showRatings(this.kinoPoisk, this.imdb, this.local);
        }
    }

    /**
     * cover is passed back unchanged; whatever form it has, loading it is left to the view.
     */
    public class ShowCoverCommand extends ViewCommand<MovieDetailsView> {
        public final String cover;

        public ShowCoverCommand(String cover) {
            super("showCover", SingleStateStrategy.class);
            this.cover = cover;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showCover(this.cover);
        }
    }

    public class ShowPremierDateCommand extends ViewCommand<MovieDetailsView> {
        public final String premierDate;

        public ShowPremierDateCommand(String premierDate) {
            super("showPremierDate", SingleStateStrategy.class);
            this.premierDate = premierDate;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showPremierDate(this.premierDate);
        }
    }

    /**
     * subtitle is set once at construction and read only by apply.
     */
    public class ShowSubTitleCommand extends ViewCommand<MovieDetailsView> {
        public final String subtitle;

        public ShowSubTitleCommand(String subtitle) {
            super("showSubTitle", SingleStateStrategy.class);

            this.subtitle = subtitle;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showSubTitle(this.subtitle);
        }
    }

    /**
     * Like the other single-value text commands, it only stores one string and replays it.
     */
    public class ShowTitleCommand extends ViewCommand<MovieDetailsView> {
        public final String title;

        public ShowTitleCommand(String title) {
            super("showTitle", SingleStateStrategy.class);

            this.title = title;
        }

        @Override
        public void apply(MovieDetailsView view) {
            view.showTitle(this.title);
        }
    }
}
