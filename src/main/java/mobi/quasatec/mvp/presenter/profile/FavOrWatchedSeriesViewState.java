/*
 * Queues view calls for the favorite or watched series screen and forwards them to every attached
 * view. showSeriesList is kept with an add-to-end strategy, so every list sent is replayed in
 * order on each attach. Opening a series, opening the delete screen and going back to the profile
 * are one-execution commands and leave the queue once delivered. Each call runs beforeApply, then
 * the views, then afterApply, and skips the last two when no view is attached.
 */
package mobi.quasatec.mvp.presenter.profile;

import android.content.Context;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.MoviesState;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FavOrWatchedSeriesViewState extends MvpViewState<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> implements FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView {

    @Override
    public void showSeriesByState(List<Movie> movies, MoviesState moviesState) {
        OpenSeriesDeleteScreenCommand openSeriesDeleteScreenCommand = new OpenSeriesDeleteScreenCommand(movies, moviesState);
        viewCommands.beforeApply(openSeriesDeleteScreenCommand);

        // Leaving before afterApply keeps the delete-screen command in the queue, where it waits
        // for the next attached view.
        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.showSeriesByState(movies, moviesState);
        }

        viewCommands.afterApply(openSeriesDeleteScreenCommand);
    }

    @Override
    public void showSeries(Movie movie) {
        OpenSeriesMovieCommand openSeriesMovieCommand = new OpenSeriesMovieCommand(movie);
        viewCommands.beforeApply(openSeriesMovieCommand);

        // A series opened while detached is not lost: the queued command runs once on attach and
        // is then removed.
        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.showSeries(movie);
        }

        viewCommands.afterApply(openSeriesMovieCommand);
    }

    @Override
    public void backToProfile() {
        BackToSeriesProfileCommand backToSeriesProfileCommand = new BackToSeriesProfileCommand();
        viewCommands.beforeApply(backToSeriesProfileCommand);

        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.backToProfile();
        }

        viewCommands.afterApply(backToSeriesProfileCommand);
    }

    @Override
    public void showSeriesList(List<Movie> movies, MoviesState moviesState, Context context) {
        // The command stores movies, state and context in the order showSeriesList takes them, and
        // apply passes them back in that order.
        ShowSeriesListCommand showSeriesListCommand = new ShowSeriesListCommand(movies, moviesState, context);
        viewCommands.beforeApply(showSeriesListCommand);

        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView view : views) {
            view.showSeriesList(movies, moviesState, context);
        }

        viewCommands.afterApply(showSeriesListCommand);
    }

    //OPEN SERIES
    public class OpenSeriesMovieCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {
        public final Movie movie;

        public OpenSeriesMovieCommand(Movie movie) {
            // This tag matches the movies screen's open command, but the strategies used here act
            // on command class and queue position, not on the tag.
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView mvpView) {
            mvpView.showSeries(movie);
        }
    }

    //OPEN DELETE SCREEN
    public class OpenSeriesDeleteScreenCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {
        public final List<Movie> movies;
        public final MoviesState moviesState;

        public OpenSeriesDeleteScreenCommand(List<Movie> movies, MoviesState moviesState) {
            // The command is delivered once: after a live call, afterApply removes it, so
            // recreating the view does not reopen the delete screen.
            super("openDeleteScreen", OneExecutionStateStrategy.class);
            this.movies = movies;
            this.moviesState = moviesState;
        }

        @Override
        public void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView mvpView) {
            mvpView.showSeriesByState(movies, moviesState);
        }
    }

    //SHOW LIST FOR USER CONTENT
    public class ShowSeriesListCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {
        public final List<Movie> movies;
        public final MoviesState moviesState;
        /**
         * The Context stays referenced for as long as the command is in the queue.
         */
        public final Context context;

        public ShowSeriesListCommand(List<Movie> movies, MoviesState moviesState, Context context) {
            // With two showSeriesList calls, a view attached later gets both lists, the second one
            // last.
            super("showList", AddToEndStrategy.class);
            this.movies = movies;
            this.moviesState = moviesState;
            this.context = context;
        }

        @Override
        public void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView mvpView) {
            mvpView.showSeriesList(movies, moviesState, context);
        }
    }

    //BACK TO PROFILE
    public class BackToSeriesProfileCommand extends ViewCommand<FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView> {

        public BackToSeriesProfileCommand() {
            // Each call queues a separate command, and none is merged with earlier ones.
            super("backToProfile", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FavOrWatchedSeriesPresenter.FavOrWatchedSeriesView mvpView) {
            mvpView.backToProfile();
        }
    }
}
