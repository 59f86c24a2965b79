/*
 * Queues and forwards the profile presenter's view calls as Moxy commands: an intent to start and
 * five short lists of favorite or watched channels, movies and series. Each public method creates
 * a command with its arguments and hands it to viewCommands.beforeApply. It returns if no view is
 * attached; otherwise it calls the method on every attached view and then calls afterApply. Every
 * command uses OneExecutionStateStrategy. A call made while a view is attached runs once and is
 * removed from the queue. A call made with no view waits in the queue, runs on the next attach and
 * is removed then.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.profile;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import mobi.quasatec.data.database.models.tvs.TvChannel;
import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Extends MvpViewState directly, so views, viewCommands and hasNotView come from the Moxy base
 * class.
 */
public class TvProfileViewState extends MvpViewState<TvProfilePresenter.TvProfileView> implements TvProfilePresenter.TvProfileView {

    public class RunContactSupportIntentCommand extends ViewCommand<TvProfilePresenter.TvProfileView> {

        public final Intent intent;

        public RunContactSupportIntentCommand(Intent intent) {
            super("runContactSupportIntent", OneExecutionStateStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(TvProfilePresenter.TvProfileView mvpView) {
            mvpView.startIntent(this.intent);
        }
    }

    @Override
    public void startIntent(Intent intent) {
        RunContactSupportIntentCommand runContactsSupportIntentCommand = new RunContactSupportIntentCommand(intent);
        // Queuing happens first so that a startIntent issued while no view is attached is not
        // lost.
        viewCommands.beforeApply(runContactsSupportIntentCommand);

        // Returning before afterApply is what keeps the command queued. The next attach runs
        // startIntent once through apply, and the strategy removes the command afterwards.
        if (hasNotView()) return;
        for (TvProfilePresenter.TvProfileView view : views) {
            view.startIntent(intent);
        }

        // afterApply removes the command, so a later reattach to the same view state does not
        // start the intent a second time.
        viewCommands.afterApply(runContactsSupportIntentCommand);
    }

    public class InitFavoritesTvChannelsShortListCommand extends ViewCommand<TvProfilePresenter.TvProfileView> {
        public final Context context;
        /**
         * The channel list is stored by reference alongside the Context and handed unchanged to
         * showFavoriteTvs on delivery.
         */
        public final List<TvChannel> tvChannels;

        public InitFavoritesTvChannelsShortListCommand(Context context, List<TvChannel> tvChannels) {
            super("initFavoritesTvChannelsShortList", OneExecutionStateStrategy.class);
            this.context = context;
            this.tvChannels = tvChannels;

        }

        @Override
        public void apply(TvProfilePresenter.TvProfileView mvpView) {
            mvpView.showFavoriteTvs(this.context, this.tvChannels);
        }
    }

    @Override
    public void showFavoriteTvs(Context context, List<TvChannel> tvChannels) {
        InitFavoritesTvChannelsShortListCommand initFavoritesTvChannelsShortListCommand = new InitFavoritesTvChannelsShortListCommand(context, tvChannels);
        // Example: if showFavoriteTvs(ctx, channels) is called while detached, the first view to
        // attach receives it once. A view that attaches after that gets no channel list from this
        // state until the presenter calls again.
        viewCommands.beforeApply(initFavoritesTvChannelsShortListCommand);

        if (hasNotView()) return;
        for (TvProfilePresenter.TvProfileView view : views) {
            view.showFavoriteTvs(context, tvChannels);
        }

        viewCommands.afterApply(initFavoritesTvChannelsShortListCommand);
    }

    public class InitFavoriteMoviesShortListCommand extends ViewCommand<TvProfilePresenter.TvProfileView> {
        public final Context context;
        public final List<Movie> movies;

        public InitFavoriteMoviesShortListCommand(Context context, List<Movie> movies) {
            // One-shot like the other lists: a view that is recreated after the list was delivered
            // gets no favorite movies from this state.
            super("initFavoriteMoviesShortList", OneExecutionStateStrategy.class);
            this.context = context;
            this.movies = movies;

        }

        @Override
        public void apply(TvProfilePresenter.TvProfileView mvpView) {
            mvpView.showFavoriteMovies(this.context, this.movies);
        }
    }

    @Override
    public void showFavoriteMovies(Context context, List<Movie> movies) {
        InitFavoriteMoviesShortListCommand command = new InitFavoriteMoviesShortListCommand(context, movies);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (TvProfilePresenter.TvProfileView view : views) {
            view.showFavoriteMovies(context, movies);
        }

        viewCommands.afterApply(command);
    }

    public class InitFavoriteSeriesShortListCommand extends ViewCommand<TvProfilePresenter.TvProfileView> {
        public final Context context;
        public final List<Movie> series;

        public InitFavoriteSeriesShortListCommand(Context context, List<Movie> series) {
            super("initFavoriteSeriesShortList", OneExecutionStateStrategy.class);
            this.context = context;
            this.series = series;

        }

        @Override
        public void apply(TvProfilePresenter.TvProfileView mvpView) {
            mvpView.showFavoriteSeries(this.context, this.series);
        }
    }

    @Override
    public void showFavoriteSeries(Context context, List<Movie> series) {
        // Same flow as showFavoriteMovies, but the series list goes to showFavoriteSeries. Both
        // take List<Movie>, so the method called, not the element type, tells the two lists apart.
        InitFavoriteSeriesShortListCommand command = new InitFavoriteSeriesShortListCommand(context, series);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (TvProfilePresenter.TvProfileView view : views) {
            view.showFavoriteSeries(context, series);
        }

        viewCommands.afterApply(command);
    }

    public class InitWatchedMoviesShortListCommand extends ViewCommand<TvProfilePresenter.TvProfileView> {
        public final Context context;
        public final List<Movie> movies;

        public InitWatchedMoviesShortListCommand(Context context, List<Movie> movies) {
            super("initWatchedMoviesShortList", OneExecutionStateStrategy.class);
            this.context = context;
            this.movies = movies;

        }

        @Override
        public void apply(TvProfilePresenter.TvProfileView mvpView) {
            mvpView.showWatchedMovies(this.context, this.movies);
        }
    }

    @Override
    public void showWatchedMovies(Context context, List<Movie> movies) {
        InitWatchedMoviesShortListCommand command = new InitWatchedMoviesShortListCommand(context, movies);
        // Queued only until delivered: two calls made while detached are both kept and replayed in
        // call order on the next attach, so the view ends with the second list.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (TvProfilePresenter.TvProfileView view : views) {
            view.showWatchedMovies(context, movies);
        }

        viewCommands.afterApply(command);
    }

    public class InitWatchedSeriesShortListCommand extends ViewCommand<TvProfilePresenter.TvProfileView> {
        public final Context context;
        public final List<Movie> series;

        public InitWatchedSeriesShortListCommand(Context context, List<Movie> series) {
            super("initWatchedSeriesShortList", OneExecutionStateStrategy.class);
            this.context = context;
            this.series = series;

        }

        @Override
        public void apply(TvProfilePresenter.TvProfileView mvpView) {
            mvpView.showWatchedSeries(this.context, this.series);
        }
    }

    @Override
    public void showWatchedSeries(Context context, List<Movie> series) {
        InitWatchedSeriesShortListCommand command = new InitWatchedSeriesShortListCommand(context, series);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (TvProfilePresenter.TvProfileView view : views) {
            // Every attached view receives the same list object.
            view.showWatchedSeries(context, series);
        }

        viewCommands.afterApply(command);
    }
}
