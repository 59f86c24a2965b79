/*
 * Sits between the movies presenter and its views, recording each MoviesView call as a command so
 * that views attaching later or being recreated can be brought up to date. Every method follows
 * the same path. It builds a command, registers it with viewCommands.beforeApply, and returns
 * early if no view is attached. Otherwise it calls the same method on every attached view and
 * finishes with afterApply. The strategy set in each command's constructor decides what survives.
 * One-shot commands (opening a movie, showing or hiding loading) are dropped after delivery, while
 * add-to-end-single commands keep only their newest copy for replay.
 */
package mobi.quasatec.mvp.presenter.catalog;

import androidx.paging.PagingData;

import java.util.Iterator;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter.MoviesView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class MoviesViewState extends app.view.BaseViewState<MoviesView> implements MoviesView {
    @Override
    public void showMovies(PagingData<Movie> pagingData) {
        MoviesAttachPagingDataCommand moviesAttachPagingDataCommand = new MoviesAttachPagingDataCommand(pagingData);
        this.viewCommands.beforeApply(moviesAttachPagingDataCommand);
        // Returning here skips afterApply and leaves the command queued. With no view present, the
        // PagingData is held until one attaches.
        if (this.hasNotView()) {
            return;
        }
        // Iterates over every attached view, so with several views each one receives the same
        // PagingData object.
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MoviesView view = (MoviesView) iterator.next();
            view.showMovies(pagingData);
        }
        this.viewCommands.afterApply(moviesAttachPagingDataCommand);
    }

    @Override
    public void openMovie(Movie movie) {
        // Being one-shot, an openMovie issued while no view is attached waits in the queue and
        // fires on the next attach. It is then removed, so the navigation is not repeated on later
        // reattachments.
        OpenMovieCommand openMovieCommand = new OpenMovieCommand(movie);
        this.viewCommands.beforeApply(openMovieCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MoviesView view = (MoviesView) iterator.next();
            view.openMovie(movie);
        }
        this.viewCommands.afterApply(openMovieCommand);
    }

    @Override
    public void hideLoading() {
        // One-shot, like showLoading. It is delivered once, either to the views attached now or to
        // the next view to attach if none is, and is then discarded.
        MoviesDisableRefreshCommand moviesDisableRefreshCommand = new MoviesDisableRefreshCommand();
        this.viewCommands.beforeApply(moviesDisableRefreshCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MoviesView view = (MoviesView) iterator.next();
            view.hideLoading();
        }
        this.viewCommands.afterApply(moviesDisableRefreshCommand);
    }

    @Override
    public void showLoading() {
        // showLoading is one-shot while clearMovies is add-to-end, so once both are delivered a
        // reattached view replays clearMovies but not showLoading.
        MoviesShowSkeletonCommand moviesShowSkeletonCommand = new MoviesShowSkeletonCommand();
        this.viewCommands.beforeApply(moviesShowSkeletonCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MoviesView view = (MoviesView) iterator.next();
            view.showLoading();
        }
        this.viewCommands.afterApply(moviesShowSkeletonCommand);
    }

    @Override
    public void clearMovies() {
        // Its command, tagged showMovies, uses add-to-end-single. Repeated clears collapse into
        // one queued entry placed at the end, so a reattach replays it in the position of the
        // latest call.
        MoviesShowMoviesCommand moviesShowMoviesCommand = new MoviesShowMoviesCommand();
        this.viewCommands.beforeApply(moviesShowMoviesCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MoviesView view = (MoviesView) iterator.next();
            view.clearMovies();
        }
        this.viewCommands.afterApply(moviesShowMoviesCommand);
    }

    @Override
    public void showError(String message) {
        // Unlike the one-shot commands, the error command is not removed by afterApply, so it
        // stays in the queue after delivery.
        MoviesShowErrorCommand moviesShowErrorCommand = new MoviesShowErrorCommand(message);
        this.viewCommands.beforeApply(moviesShowErrorCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            MoviesView view = (MoviesView) iterator.next();
            view.showError(message);
        }
        this.viewCommands.afterApply(moviesShowErrorCommand);
    }

    /**
     * Holds the message so that a replay shows the same text as the original call.
     */
    public class MoviesShowErrorCommand extends ViewCommand<MoviesView> {
        public final String message;

        public MoviesShowErrorCommand(String message) {
            // Only the latest error is kept, so a recreated view shows the retry screen again;
            // a later clearMovies hides it.
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(MoviesView view) {
            view.showError(this.message);
        }
    }

    /**
     * Carries the movie to open; apply forwards it unchanged to the view.
     */
    public class OpenMovieCommand extends ViewCommand<MoviesView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public void apply(MoviesView view) {
            view.openMovie(this.movie);
        }
    }

    public class MoviesAttachPagingDataCommand extends ViewCommand<MoviesView> {
        public final PagingData<Movie> pagingData;

        public MoviesAttachPagingDataCommand(PagingData<Movie> pagingData) {
            // Each PagingData replaces the previous one, so a reattached view receives only the
            // latest PagingData.
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public void apply(MoviesView view) {
            view.showMovies(this.pagingData);
        }
    }

    /**
     * Takes no arguments, so every instance is interchangeable; its apply maps to hideLoading.
     */
    public class MoviesDisableRefreshCommand extends ViewCommand<MoviesView> {
        public MoviesDisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoviesView view) {
            view.hideLoading();
        }
    }

    /**
     * Applies clearMovies and carries no data, so a replay simply calls clearMovies again.
     */
    public class MoviesShowMoviesCommand extends ViewCommand<MoviesView> {
        public MoviesShowMoviesCommand() {
            super("showMovies", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MoviesView view) {
            view.clearMovies();
        }
    }

    public class MoviesShowSkeletonCommand extends ViewCommand<MoviesView> {
        public MoviesShowSkeletonCommand() {
            super("showSkeleton", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MoviesView view) {
            view.showLoading();
        }
    }
}
