/*
 * Records each call the presenter makes on the TV details view as a Moxy command, and forwards
 * that call to every attached view. Each public method follows the same steps: build the command,
 * pass it to viewCommands.beforeApply, return early if no view is attached, call the same method
 * on each view, then call afterApply. The inner command classes store the call's arguments and
 * replay them on a view that attaches later. A command's strategy decides what stays queued. Most
 * commands use SingleStateStrategy, which empties the queue, while showConnectionError and
 * watchMovie run once, and showError(int) is never kept.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import java.util.List;

import mobi.quasatec.data.model.Actor;
import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.Season;
import mobi.quasatec.provider.api.models.Episode;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Both views and viewCommands are inherited from MvpViewState and shared by every method here.
 * views holds the currently attached views, and viewCommands is the queue that is replayed when a
 * view attaches.
 */
public class TvMovieDetailsViewState extends MvpViewState<TvMovieDetailsPresenter.TvMovieDetailsView> implements TvMovieDetailsPresenter.TvMovieDetailsView {
    /**
     * Sets the pattern that every method below repeats. The command is recorded first, so it is
     * kept even when no view is attached.
     */
    @Override
    public void hideSequels() {
        HideSequelsCommand hideSequelsCommand = new HideSequelsCommand();
        // beforeApply lets the command's strategy change the queue before any view sees the call.
        // For the SingleStateStrategy used here, that means clearing the queue and leaving only
        // this command.
        viewCommands.beforeApply(hideSequelsCommand);

        // When no view is attached, the command stays queued and reaches the next view that
        // attaches. afterApply is skipped on this path, which is what keeps one-execution commands
        // waiting.
        if (hasNotView()) return;

        // Attached views get the call directly, without going through the command's apply.
        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideSequels();
        }

        // afterApply runs only after every attached view has had the call. It changes nothing for
        // single-state commands, but it removes one-execution commands so they are not replayed
        // again.
        viewCommands.afterApply(hideSequelsCommand);
    }

    /**
     * Example of the single-state effect: showTitle("A") leaves the queue as [title], and a
     * following showRelease("B") leaves it as [release]. A view attaching after both calls
     * therefore receives only showRelease("B").
     */
    @Override
    public void showRelease(String releaseDate) {
        ShowReleaseCommand showReleaseCommand = new ShowReleaseCommand(releaseDate);
        viewCommands.beforeApply(showReleaseCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showRelease(releaseDate);
        }

        viewCommands.afterApply(showReleaseCommand);
    }

    /**
     * The description string reaches each view and the stored command unchanged. A null value is
     * stored as it is.
     */
    @Override
    public void showDescription(String description) {
        ShowDescriptionCommand showDescriptionCommand = new ShowDescriptionCommand(description);
        viewCommands.beforeApply(showDescriptionCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDescription(description);
        }

        viewCommands.afterApply(showDescriptionCommand);
    }

    /**
     * Like the others, a call here replaces everything queued before it.
     */
    @Override
    public void showTitle(String title) {
        // The title is recorded under ShowTitleCommand. Its apply calls showTitle, so
        // replay reaches the same method.
        ShowTitleCommand showTitleCommand = new ShowTitleCommand(title);
        viewCommands.beforeApply(showTitleCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showTitle(title);
        }

        viewCommands.afterApply(showTitleCommand);
    }

    /**
     * Both arguments are stored together in one command, so a replay always pairs the url with the
     * flag from the same call.
     */
    @Override
    public void showCover(String url, boolean isPoster) {
        // The cover and flag are replayed through showCover, which is the method
        // ShowCoverCommand.apply calls.
        ShowCoverCommand showCoverCommand = new ShowCoverCommand(url, isPoster);
        viewCommands.beforeApply(showCoverCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showCover(url, isPoster);
        }

        viewCommands.afterApply(showCoverCommand);
    }

    /**
     * The three rating strings are stored and replayed in the same order as the parameters. A
     * replay can never mix ratings from different calls, because each call replaces the whole
     * queue.
     */
    @Override
    public void showRatings(String zonaRating, String imdbRating, String ksRating) {
        ShowRatingsCommand showRatingsCommand = new ShowRatingsCommand(zonaRating, imdbRating, ksRating);
        viewCommands.beforeApply(showRatingsCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showRatings(zonaRating, imdbRating, ksRating);
        }

        viewCommands.afterApply(showRatingsCommand);
    }

    /**
     * The subtitle is replayed through ShowSubTitleCommand under the tag "showSubTitle".
     */
    @Override
    public void showSubTitle(String subTitle) {
        ShowSubTitleCommand showSubTitleCommand = new ShowSubTitleCommand(subTitle);
        viewCommands.beforeApply(showSubTitleCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSubTitle(subTitle);
        }

        viewCommands.afterApply(showSubTitleCommand);
    }

    /**
     * The actors list is stored by reference, not copied. Any change the caller makes to that list
     * before a replay is what a later view will see.
     */
    @Override
    public void showActors(List<Actor> actors) {
        ShowActorsCommand showActorsCommand = new ShowActorsCommand(actors);
        viewCommands.beforeApply(showActorsCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showActors(actors);
        }

        viewCommands.afterApply(showActorsCommand);
    }

    @Override
    public void hideRecommendations() {
        // Recording this clears the queue like the others. A later attach replays only the newest
        // single-state call, not a whole sequence of calls.
        HideRecommendationsCommand hideRecommendationsCommand = new HideRecommendationsCommand();
        viewCommands.beforeApply(hideRecommendationsCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideRecommendations();
        }

        viewCommands.afterApply(hideRecommendationsCommand);
    }

    /**
     * Takes no arguments, so the stored command needs no fields. Calling it twice leaves exactly
     * one HideEpisodesCommand in the queue.
     */
    @Override
    public void hideEpisodes() {
        HideEpisodesCommand hideEpisodesCommand = new HideEpisodesCommand();
        viewCommands.beforeApply(hideEpisodesCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.hideEpisodes();
        }

        viewCommands.afterApply(hideEpisodesCommand);
    }

    /**
     * The countries string is passed through unchanged to the views and to ShowCountriesCommand.
     */
    @Override
    public void showCountries(String countries) {
        ShowCountriesCommand showCountriesCommand = new ShowCountriesCommand(countries);
        viewCommands.beforeApply(showCountriesCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showCountries(countries);
        }

        viewCommands.afterApply(showCountriesCommand);
    }

    /**
     * Replays through ShowScenarioCommand, which calls showScenario with the same string.
     */
    @Override
    public void showScenario(String scenario) {
        ShowScenarioCommand showScenarioCommand = new ShowScenarioCommand(scenario);
        viewCommands.beforeApply(showScenarioCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showScenario(scenario);
        }

        viewCommands.afterApply(showScenarioCommand);
    }

    /**
     * The flag is stored in IsWatchedCommand under the tag "isWatched". Replay calls setWatched
     * with the same value.
     */
    @Override
    public void setWatched(boolean isWatched) {
        IsWatchedCommand isWatchedCommand = new IsWatchedCommand(isWatched);
        viewCommands.beforeApply(isWatchedCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.setWatched(isWatched);
        }

        viewCommands.afterApply(isWatchedCommand);
    }

    /**
     * The string is recorded as a ShowDirectorCommand tagged "showDirector". Its apply calls
     * showError(String), so a replay reaches this String overload and not showError(int).
     */
    @Override
    public void showError(String director) {
        ShowDirectorCommand showDirectorCommand = new ShowDirectorCommand(director);
        viewCommands.beforeApply(showDirectorCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showError(director);
        }

        viewCommands.afterApply(showDirectorCommand);
    }

    /**
     * Single-state, so a view attaching later runs startFocusScenario again only if this was the
     * most recent single-state call.
     */
    @Override
    public void startFocusScenario() {
        StartFocusScenarioCommand startFocusScenarioCommand = new StartFocusScenarioCommand();
        viewCommands.beforeApply(startFocusScenarioCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.startFocusScenario();
        }

        viewCommands.afterApply(startFocusScenarioCommand);
    }

    /**
     * The button text is kept in InitWatchButtonCommand and replayed unchanged.
     */
    @Override
    public void initWatchButton(String text) {
        InitWatchButtonCommand initWatchButtonCommand = new InitWatchButtonCommand(text);
        viewCommands.beforeApply(initWatchButtonCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.initWatchButton(text);
        }

        viewCommands.afterApply(initWatchButtonCommand);
    }

    /**
     * OneExecutionStateStrategy adds the command to the end of the queue without clearing it. If a
     * view is attached, afterApply then removes the command. If not, the command waits and runs
     * once on the next attach, unless a later single-state call clears the queue first.
     */
    @Override
    public void showConnectionError() {
        ShowConnectionErrorCommand showConnectionErrorCommand = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(showConnectionErrorCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showConnectionError();
        }

        viewCommands.afterApply(showConnectionErrorCommand);
    }

    /**
     * The movies list is stored by reference, the same as the actors and sequels lists.
     */
    @Override
    public void showRecommends(List<Movie> movies) {
        ShowRecommendsCommand showRecommendsCommand = new ShowRecommendsCommand(movies);
        viewCommands.beforeApply(showRecommendsCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showRecommends(movies);
        }

        viewCommands.afterApply(showRecommendsCommand);
    }

    /**
     * Genres arrive as a single string and are forwarded unchanged.
     */
    @Override
    public void showGenres(String genres) {
        ShowGenresCommand showGenresCommand = new ShowGenresCommand(genres);
        viewCommands.beforeApply(showGenresCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showGenres(genres);
        }

        viewCommands.afterApply(showGenresCommand);
    }

    /**
     * Runs at most once for each call. With views attached, each one is called and afterApply
     * drops the command. With none, it stays queued for the next attach and is removed after that
     * replay.
     */
    @Override
    public void watchMovie(Movie movie, String episodeKey) {
        WatchMovieCommand watchMovieCommand = new WatchMovieCommand(movie, episodeKey);
        viewCommands.beforeApply(watchMovieCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.watchMovie(movie, episodeKey);
        }

        viewCommands.afterApply(watchMovieCommand);
    }

    /**
     * The flag is stored in IsLikedCommand and replayed through setLiked.
     */
    @Override
    public void setLiked(boolean isLiked) {
        IsLikedCommand isLikedCommand = new IsLikedCommand(isLiked);
        viewCommands.beforeApply(isLikedCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.setLiked(isLiked);
        }

        viewCommands.afterApply(isLikedCommand);
    }

    /**
     * The duration string is forwarded as is and stored in ShowDurationCommand.
     */
    @Override
    public void showDuration(String duration) {
        ShowDurationCommand showDurationCommand = new ShowDurationCommand(duration);
        viewCommands.beforeApply(showDurationCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showDuration(duration);
        }

        viewCommands.afterApply(showDurationCommand);
    }

    /**
     * SkipStrategy never queues the command, so the int message reaches only the views attached
     * right now. With no view attached it is dropped, and afterApply has no effect.
     */
    @Override
    public void showError(int message) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(message);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showError(message);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * The premier date string is kept in ShowPremierDateCommand under the tag "showPremierDate".
     */
    @Override
    public void showPremierDate(String premierDate) {
        ShowPremierDateCommand showPremierDateCommand = new ShowPremierDateCommand(premierDate);
        viewCommands.beforeApply(showPremierDateCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showPremierDate(premierDate);
        }

        viewCommands.afterApply(showPremierDateCommand);
    }

    /**
     * Recorded as ShowSequelCommand under the tag "showSequel", holding the caller's list.
     */
    @Override
    public void showSequels(List<Movie> sequels) {
        ShowSequelCommand showSequelCommand = new ShowSequelCommand(sequels);
        viewCommands.beforeApply(showSequelCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSequels(sequels);
        }

        viewCommands.afterApply(showSequelCommand);
    }

    /**
     * All three arguments go into ProvideSeasonsCommand, tagged "provideSeasons". The
     * watchedEpisodes list is stored in its field named episodes and passed back in the same
     * position on replay.
     */
    @Override
    public void showSeasons(List<Season> seasons, List<Episode> watchedEpisodes, String episodeKey) {
        ProvideSeasonsCommand provideSeasonsCommand = new ProvideSeasonsCommand(seasons, watchedEpisodes, episodeKey);
        viewCommands.beforeApply(provideSeasonsCommand);

        if (hasNotView()) return;

        for (TvMovieDetailsPresenter.TvMovieDetailsView view : views) {
            view.showSeasons(seasons, watchedEpisodes, episodeKey);
        }

        viewCommands.afterApply(provideSeasonsCommand);
    }


    /**
     * Replays showCover with the stored cover and flag. Its tag and strategy decide how it
     * sits in the queue.
     */
    public class ShowCoverCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Fields are final, so a queued command always replays the values from the call that
         * created it.
         */
        public final String url;
        public final boolean isPoster;

        public ShowCoverCommand(String url, boolean isPoster) {
            // The tag only names the command. SingleStateStrategy clears the queue whatever the
            // tag is.
            super("showCover", SingleStateStrategy.class);
            this.url = url;
            this.isPoster = isPoster;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showCover(url, isPoster);

        }
    }

    /**
     * Replays showActors with the stored list.
     */
    public class ShowActorsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Actor> actors;

        /**
         * The list reference is kept as given. A null list is stored and replayed as null.
         */
        public ShowActorsCommand(List<Actor> actors) {
            super("showActors", SingleStateStrategy.class);
            this.actors = actors;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showActors(actors);

        }
    }

    /**
     * Replays showPremierDate with the stored string.
     */
    public class ShowPremierDateCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String premierDate;

        public ShowPremierDateCommand(String premierDate) {
            super("showPremierDate", SingleStateStrategy.class);
            this.premierDate = premierDate;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showPremierDate(premierDate);

        }
    }

    /**
     * The constructor's third argument is stored as episodeKey and passed back as the episodeKey
     * argument of showSeasons.
     */
    public class ProvideSeasonsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Both lists are stored by reference.
         */
        public final List<Season> seasons;
        public final List<Episode> episodes;
        public final String episodeKey;

        /**
         * The second parameter is what showSeasons received as watchedEpisodes.
         */
        public ProvideSeasonsCommand(List<Season> seasons, List<Episode> episodes, String episodeKey) {
            super("provideSeasons", SingleStateStrategy.class);
            this.seasons = seasons;
            this.episodes = episodes;
            this.episodeKey = episodeKey;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showSeasons(seasons, episodes, episodeKey);

        }
    }

    /**
     * Replays the String overload of showError, even though its field and tag are named director.
     */
    public class ShowDirectorCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String director;

        public ShowDirectorCommand(String director) {
            // The tag "showDirector" differs from the view method name, which matters only to code
            // that looks commands up by tag.
            super("showDirector", SingleStateStrategy.class);
            this.director = director;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showError(director);

        }
    }

    /**
     * Holds the three rating strings from a single showRatings call.
     */
    public class ShowRatingsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String zonaRating;
        public final String imdbRating;
        public final String ksRating;

        public ShowRatingsCommand(String zonaRating, String imdbRating, String ksRating) {
            super("showRatings", SingleStateStrategy.class);
            this.zonaRating = zonaRating;
            this.imdbRating = imdbRating;
            this.ksRating = ksRating;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showRatings(zonaRating, imdbRating, ksRating);

        }
    }

    /**
     * Replays showSubTitle with the stored string.
     */
    public class ShowSubTitleCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String subTitle;

        public ShowSubTitleCommand(String subTitle) {
            super("showSubTitle", SingleStateStrategy.class);
            this.subTitle = subTitle;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showSubTitle(subTitle);

        }
    }

    /**
     * Replays showCountries with the stored string.
     */
    public class ShowCountriesCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String countries;

        public ShowCountriesCommand(String countries) {
            super("showCountries", SingleStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showCountries(countries);

        }
    }

    /**
     * Replays setLiked with the stored flag.
     */
    public class IsLikedCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final boolean liked;

        /**
         * Tagged "isLiked" and single-state, so recording it discards all earlier queued commands.
         */
        public IsLikedCommand(boolean liked) {
            super("isLiked", SingleStateStrategy.class);
            this.liked = liked;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.setLiked(liked);

        }
    }

    /**
     * Replays showError(int). The constructor's parameter is named code, while the view method's
     * is named message.
     */
    public class ShowErrorCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final int code;

        public ShowErrorCommand(int code) {
            // With SkipStrategy this command is never kept, so apply runs only if code outside
            // these methods replays it.
            super("showError", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showError(code);

        }
    }

    /**
     * Has no fields, since showConnectionError takes no arguments.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public ShowConnectionErrorCommand() {
            // One-execution, so the command stays queued only until it has been delivered once.
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showConnectionError();

        }
    }

    /**
     * Replays showTitle with the stored title.
     */
    public class ShowTitleCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String title;

        public ShowTitleCommand(String title) {
            super("showTitle", SingleStateStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showTitle(title);

        }
    }

    /**
     * Replays showRelease with the stored string.
     */
    public class ShowReleaseCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String release;

        /**
         * Stores the releaseDate argument under the field name release.
         */
        public ShowReleaseCommand(String release) {
            super("showRelease", SingleStateStrategy.class);
            this.release = release;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showRelease(release);

        }
    }

    /**
     * Replays showDuration. The showPremierDate view call is recorded by ShowPremierDateCommand
     * instead.
     */
    public class ShowDurationCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String duration;

        /**
         * A null duration is stored and replayed as null.
         */
        public ShowDurationCommand(String duration) {
            super("showDuration", SingleStateStrategy.class);
            this.duration = duration;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showDuration(duration);
        }
    }

    /**
     * Replays showSequels with the caller's list as passed.
     */
    public class ShowSequelCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Movie> sequels;

        /**
         * The tag "showSequel" is singular, while the view method is showSequels.
         */
        public ShowSequelCommand(List<Movie> sequels) {
            super("showSequel", SingleStateStrategy.class);
            this.sequels = sequels;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showSequels(sequels);

        }
    }

    public class ShowDescriptionCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String description;

        public ShowDescriptionCommand(String description) {
            super("showDescription", SingleStateStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showDescription(description);

        }
    }

    /**
     * Replays showScenario with the stored string.
     */
    public class ShowScenarioCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String scenario;

        /**
         * Single-state, so recording this command drops whatever was queued before it.
         */
        public ShowScenarioCommand(String scenario) {
            super("showScenario", SingleStateStrategy.class);
            this.scenario = scenario;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showScenario(scenario);

        }
    }

    /**
     * Replays showGenres with the stored string.
     */
    public class ShowGenresCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String genres;

        /**
         * Stores the single genres string passed to showGenres.
         */
        public ShowGenresCommand(String genres) {
            super("showGenres", SingleStateStrategy.class);
            this.genres = genres;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showGenres(genres);

        }
    }

    /**
     * Replays setWatched with the stored flag.
     */
    public class IsWatchedCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final boolean watched;

        /**
         * Stores the flag passed to setWatched.
         */
        public IsWatchedCommand(boolean watched) {
            super("isWatched", SingleStateStrategy.class);
            this.watched = watched;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.setWatched(watched);

        }
    }

    /**
     * Replays startFocusScenario, and has no arguments to store.
     */
    public class StartFocusScenarioCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Tagged "startFocusScenario" and single-state, like most commands here.
         */
        public StartFocusScenarioCommand() {
            super("startFocusScenario", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.startFocusScenario();

        }
    }

    /**
     * Replays initWatchButton with the stored string.
     */
    public class InitWatchButtonCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final String text;

        /**
         * Stores the text passed to initWatchButton.
         */
        public InitWatchButtonCommand(String text) {
            super("initWatchButton", SingleStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.initWatchButton(text);

        }
    }

    /**
     * Replays hideSequels, and has no arguments to store.
     */
    public class HideSequelsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Single-state, so a queued hideSequels is replaced by any later single-state command.
         */
        public HideSequelsCommand() {
            super("hideSequels", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.hideSequels();

        }
    }

    /**
     * Replays showRecommends with the caller's list as passed.
     */
    public class ShowRecommendsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        public final List<Movie> movies;

        /**
         * Stores the list passed to showRecommends.
         */
        public ShowRecommendsCommand(List<Movie> movies) {
            super("showRecommends", SingleStateStrategy.class);
            this.movies = movies;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.showRecommends(movies);

        }
    }

    /**
     * Replays hideRecommendations, with no arguments.
     */
    public class HideRecommendationsCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Single-state, so the queue after this call holds only this command.
         */
        public HideRecommendationsCommand() {
            super("hideRecommendations", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.hideRecommendations();

        }
    }

    /**
     * Replays hideEpisodes, with no arguments.
     */
    public class HideEpisodesCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Single-state, so the queue after this call holds only this command.
         */
        public HideEpisodesCommand() {
            super("hideEpisodes", SingleStateStrategy.class);
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.hideEpisodes();

        }
    }

    /**
     * Replays watchMovie. The second field holds the episodeKey argument from that call.
     */
    public class WatchMovieCommand extends ViewCommand<TvMovieDetailsPresenter.TvMovieDetailsView> {
        /**
         * Both fields come from one watchMovie call and are passed back together.
         */
        public final Movie movie;
        public final String episodeKey;

        public WatchMovieCommand(Movie movie, String episodeKey) {
            // One-execution: kept until delivered to a view once, then removed by afterApply.
            super("watchMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
            this.episodeKey = episodeKey;
        }

        @Override
        public void apply(TvMovieDetailsPresenter.TvMovieDetailsView view) {
            view.watchMovie(movie, episodeKey);

        }
    }
}
