/*
 * Queues view calls for the favorite or watched movies screen and forwards them to every attached
 * view. The movie list command uses an add-to-end strategy and stays in the queue. Opening a
 * movie, opening the delete screen and returning to the profile are one-execution commands that
 * leave the queue once delivered. Each method takes the same steps: build the command, call
 * beforeApply, call every attached view, then call afterApply.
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

public class FavOrWatchedMoviesViewState extends MvpViewState<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> implements FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView {

    @Override
    public void showMovieList(List<Movie> movies, Context context, MoviesState moviesState) {
        // The Context is stored in the command and held by the queue while the command stays
        // there; nothing in this class removes this add-to-end entry.
        ShowMoviesListCommand showMoviesListCommand = new ShowMoviesListCommand(movies, context, moviesState);
        viewCommands.beforeApply(showMoviesListCommand);

        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.showMovieList(movies, context, moviesState);
        }

        viewCommands.afterApply(showMoviesListCommand);
    }

    @Override
    public void showMoviesByState(List<Movie> movies, MoviesState moviesState) {
        // Only references are stored, so later changes to the same list object are what a replay
        // shows.
        OpenDeleteScreenCommand openDeleteScreenCommand = new OpenDeleteScreenCommand(movies, moviesState);
        viewCommands.beforeApply(openDeleteScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.showMoviesByState(movies, moviesState);
        }

        viewCommands.afterApply(openDeleteScreenCommand);
    }

    @Override
    public void showMovie(Movie movie) {
        OpenMovieCommand openMovieCommand = new OpenMovieCommand(movie);
        viewCommands.beforeApply(openMovieCommand);

        // With no view attached, the movie opening stays queued and runs once when a view next
        // attaches.
        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.showMovie(movie);
        }

        viewCommands.afterApply(openMovieCommand);
    }

    @Override
    public void backToProfile() {
        // This takes no arguments, but each call still queues its own command, so two calls while
        // detached lead to two backToProfile calls on attach.
        BackToProfileCommand backToProfileCommand = new BackToProfileCommand();
        viewCommands.beforeApply(backToProfileCommand);

        if (hasNotView()) {
            return;
        }

        for (FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView view : views) {
            view.backToProfile();
        }

        viewCommands.afterApply(backToProfileCommand);
    }

    //OPEN MOVIE
    public class OpenMovieCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView mvpView) {
            mvpView.showMovie(movie);
        }
    }

    //OPEN DELETE SCREEN
    public class OpenDeleteScreenCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {
        public final List<Movie> movies;
        public final MoviesState moviesState;

        public OpenDeleteScreenCommand(List<Movie> movies, MoviesState moviesState) {
            // After the live delivery, afterApply removes this entry, so a view recreated later
            // does not reopen the delete screen.
            super("openDeleteScreen", OneExecutionStateStrategy.class);
            this.movies = movies;
            this.moviesState = moviesState;
        }

        @Override
        public void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView mvpView) {
            mvpView.showMoviesByState(movies, moviesState);
        }
    }

    //SHOW LIST FOR USER CONTENT
    public class ShowMoviesListCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {
        public final List<Movie> movies;
        /**
         * This is the same Context object that was passed to showMovieList, kept for replay.
         */
        public final Context context;
        public final MoviesState moviesState;

        public ShowMoviesListCommand(List<Movie> movies, Context context, MoviesState moviesState) {
            // Every list is appended: after n calls, a new view receives showMovieList n times in
            // call order, each with its own Context.
            super("showList", AddToEndStrategy.class);
            this.movies = movies;
            this.context = context;
            this.moviesState = moviesState;
        }

        @Override
        public void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView mvpView) {
            mvpView.showMovieList(movies, context, moviesState);
        }
    }

    //BACK TO PROFILE
    public class BackToProfileCommand extends ViewCommand<FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView> {

        public BackToProfileCommand() {
            super("backToProfile", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FavOrWatchedMoviesPresenter.FavOrWatchedMoviesView mvpView) {
            mvpView.backToProfile();
        }
    }
}
