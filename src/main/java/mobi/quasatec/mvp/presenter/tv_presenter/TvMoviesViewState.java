/*
 * Records every TvMoviesView call the presenter makes and forwards it to the attached views, so a
 * view that attaches later, or is recreated, can be brought to the same screen state. Each
 * interface method wraps its arguments in a ViewCommand and hands it to viewCommands.beforeApply
 * so its strategy can queue it. The method returns early if no view is attached; otherwise it
 * calls each attached view directly and then calls afterApply so the strategy can drop commands
 * that must not run again. The inner command classes carry the arguments and replay the call in
 * apply, and their strategy decides whether they are replayed, run once, or lost when no view is
 * attached.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import android.content.Context;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The presenter calls this object in place of the view; views holds the attached views and
 * viewCommands is the queue of commands replayed to any view that attaches.
 */
public class TvMoviesViewState extends MvpViewState<TvMoviesPresenter.TvMoviesView> implements TvMoviesPresenter.TvMoviesView {
    @Override
    public void setRefreshing(boolean empty) {
        // The command is queued before the view check, so under AddToEndStrategy a call made with
        // no view attached is still kept and replayed on attach.
        SetFilterEmptyResultCommand tqCommand = new SetFilterEmptyResultCommand( empty);
        viewCommands.beforeApply( tqCommand);
        // With no view attached the method returns here, skipping both the direct calls and
        // afterApply; only what beforeApply queued survives.
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.setRefreshing( empty);
        }
        // afterApply runs after every attached view got the call; AddToEndStrategy leaves the
        // command queued, so it is replayed again on the next attach.
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void setFilterButtonEnabled(boolean enabled) {
        InitResetFiltersButtonCommand tqCommand = new InitResetFiltersButtonCommand( enabled);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.setFilterButtonEnabled( enabled);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showMovies(PagingData<Movie> list) {
        // afterApply is the step that removes this command once the attached views have received
        // it; without it a recreated view would be handed the same paging stream again.
        AttachPagingDataCommand tqCommand = new AttachPagingDataCommand( list);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.showMovies( list);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showFilterSummary(String s) {
        InitFilterDescriptionCommand tqCommand = new InitFilterDescriptionCommand( s);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.showFilterSummary( s);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void openMovie(Movie movie) {
        // Opening a movie is a one-time action: it waits in the queue while no view is attached
        // and is removed after delivery, so a recreated view does not reopen it.
        OpenMovieCommand tqCommand = new OpenMovieCommand( movie);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.openMovie( movie);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showSortingName(String titleName) {
        InitSortButtonCommand tqCommand = new InitSortButtonCommand( titleName);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.showSortingName( titleName);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Each call appends another command: after setProgressVisible(true) and then
        // setProgressVisible(false), a view that attaches receives both in that order and ends
        // with the progress hidden.
        ShowShimmerCommand tqCommand = new ShowShimmerCommand( visible);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.setProgressVisible( visible);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void setEmptyVisible(boolean enabled) {
        InitFiltersButtonCommand tqCommand = new InitFiltersButtonCommand( enabled);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.setEmptyVisible( enabled);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showFilterDialog(Context context) {
        // The Context is kept inside the queued command, and AddToEndStrategy passes that same
        // Context to showFilterDialog on every later attach.
        InitListCommand tqCommand = new InitListCommand( context);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.showFilterDialog( context);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showConnectionError() {
        // Queued until a view can show it, then removed by afterApply, so the connection error
        // appears once rather than on each reattach.
        ShowConnectionErrorCommand tqCommand = new ShowConnectionErrorCommand();
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.showConnectionError();
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showError(String m) {
        ShowErrorMessageCommand tqCommand = new ShowErrorMessageCommand( m);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.showError( m);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showError(int code) {
        // SkipStrategy does not queue the command, so showError(5) made while no view is attached
        // is lost, whereas showError(String) would wait for a view.
        ShowErrorCodeCommand tqCommand = new ShowErrorCodeCommand( code);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvMoviesPresenter.TvMoviesView view : views) {
            view.showError( code);
        }
        viewCommands.afterApply( tqCommand);
    }

    /**
     * Each command class holds the call's arguments in final fields and replays the call in apply;
     * the super call passes the command tag and the strategy class that governs it in the queue.
     */
    public class ShowShimmerCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final boolean visible;

        public ShowShimmerCommand(boolean visible) {
            super( "showShimmer", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.setProgressVisible( visible);
        }
    }

    /**
     * The PagingData instance is delivered once. If no view is attached it waits for the first one.
     */
    public class AttachPagingDataCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final PagingData<Movie> pagingData;

        public AttachPagingDataCommand(PagingData<Movie> pagingData) {
            super( "attachPagingData", OneExecutionStateStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.showMovies( pagingData);
        }
    }

    /**
     * Replays showSortingName; the stored titleIdName is whatever showSortingName received as
     * titleName.
     */
    public class InitSortButtonCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final String titleIdName;

        public InitSortButtonCommand(String titleIdName) {
            super( "initSortButton", AddToEndStrategy.class);
            this.titleIdName = titleIdName;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.showSortingName( titleIdName);
        }
    }

    /**
     * Replays showFilterSummary with the description string kept from the original call, under
     * AddToEndStrategy.
     */
    public class InitFilterDescriptionCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final String filterDesc;


        public InitFilterDescriptionCommand(String filterDesc) {
            super( "initFilterDescription", AddToEndStrategy.class);
            this.filterDesc = filterDesc;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.showFilterSummary( filterDesc);
        }
    }

    /**
     * Carries the flag for setFilterButtonEnabled; every stored instance is replayed in order, so
     * the last value set is what a reattached view shows.
     */
    public class InitResetFiltersButtonCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final boolean enabled;

        public InitResetFiltersButtonCommand(boolean enabled) {
            super( "initResetFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.setFilterButtonEnabled( enabled);
        }
    }

    /**
     * Carries the flag for setEmptyVisible, queued with AddToEndStrategy like the other state
     * commands.
     */
    public class InitFiltersButtonCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final boolean enabled;

        public InitFiltersButtonCommand(boolean enabled) {
            super( "initFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.setEmptyVisible( enabled);
        }
    }

    /**
     * Carries the flag for setRefreshing; apply passes it back to setRefreshing, and it is
     * replayed on each attach.
     */
    public class SetFilterEmptyResultCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final boolean empty;

        public SetFilterEmptyResultCommand(boolean empty) {
            super( "setFilterEmptyResult", AddToEndStrategy.class);
            this.empty = empty;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.setRefreshing( empty);
        }
    }

    public class InitListCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        /**
         * This Context stays referenced for as long as the command remains in the queue.
         */
        public final Context context;

        public InitListCommand(Context context) {
            super( "initList", AddToEndStrategy.class);
            this.context = context;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.showFilterDialog( context);
        }
    }

    /**
     * apply is the path used when the queued command is replayed to a view that attached after
     * openMovie was called.
     */
    public class OpenMovieCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final Movie movie;

        public OpenMovieCommand(Movie movie) {

            super( "openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.openMovie( movie);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final int code;

        public ShowErrorCodeCommand(int code) {
            // SkipStrategy keeps nothing in the queue, so apply is not reached through replay; the
            // code reaches views only through the direct loop in showError(int).
            super( "showError", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.showError( code);
        }
    }

    /**
     * Unlike ShowErrorCodeCommand, this waits for a view when none is attached, and is shown once.
     */
    public class ShowErrorMessageCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {
        public final String errorMessage;

        public ShowErrorMessageCommand(String errorMessage) {
            super( "showError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.showError( errorMessage);

        }
    }

    /**
     * Takes no arguments; each pending instance is delivered to the next attached view and then
     * removed.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<TvMoviesPresenter.TvMoviesView> {

        public ShowConnectionErrorCommand() {
            super( "showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvMoviesPresenter.TvMoviesView view) {
            view.showConnectionError();
        }
    }
}
