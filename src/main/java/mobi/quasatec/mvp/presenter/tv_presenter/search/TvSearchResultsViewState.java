/*
 * Records and forwards each call of the search-results view interface through Moxy's view-state
 * queue. Each view method wraps its arguments in a nested ViewCommand and hands it to the shared
 * viewCommands queue with beforeApply. It then calls the same method on every attached view and
 * ends with afterApply. The strategy class given to each command's super constructor decides
 * whether the command is kept for views that attach later. Nine of the eleven commands run once,
 * the error code is skipped, and the paging data is kept as the single latest entry.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search;

import android.content.Context;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Two commands here use the tag "showError": the int overload and the String overload. Each has
 * its own class and strategy, so one does not replace the other in the queue.
 */
public class TvSearchResultsViewState extends MvpViewState<TvSearchResultsPresenter.TvSearchResultsView> implements TvSearchResultsPresenter.TvSearchResultsView {
    /**
     * Holds the serials-tab flag. With the one-execution strategy, a flag set while no view is
     * attached waits in the queue, is applied once on the next attach, and is then removed.
     */
    public class ShowTabSerialsCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final boolean visible;


        public ShowTabSerialsCommand(boolean visible) {
            super("showTabSerials", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showTabSerials(visible);
        }
    }

    @Override
    public void showTabSerials(boolean visible) {
        TvSearchResultsViewState.ShowTabSerialsCommand command =
                new TvSearchResultsViewState.ShowTabSerialsCommand(visible);
        // beforeApply has to run before the view check. That way a call made while no view is
        // attached is still queued according to the command's strategy; without it, such a call
        // would be lost.
        viewCommands.beforeApply(command);

        // With no view attached, the method returns before afterApply. A one-execution command
        // therefore stays queued until a view attaches and receives it.
        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showTabSerials(visible);
        }
        // afterApply lets the strategy drop a command it has delivered. For one-execution commands
        // this removes the entry, so a later reattach does not repeat it.
        viewCommands.afterApply(command);
    }

    /**
     * Wraps the numeric error for the int overload of showError.
     */
    public class ShowErrorCodeCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final int errorCode;


        public ShowErrorCodeCommand(int errorCode) {
            // With the skip strategy, error codes are never stored. A showError(int) made while no
            // view is attached is dropped, and a view that attaches later never sees it.
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showError(errorCode);
        }
    }

    @Override
    public void showError(int errorCode) {
        TvSearchResultsViewState.ShowErrorCodeCommand command =
                new TvSearchResultsViewState.ShowErrorCodeCommand(errorCode);
        viewCommands.beforeApply(command);

        // For error codes this early return is the only path when no view is attached. Because the
        // skip strategy keeps nothing, the call has no lasting effect.
        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showError(errorCode);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Wraps the text error for the String overload of showError, which the view receives through
     * its own showError(String).
     */
    public class ShowErrorMessageCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final String message;


        public ShowErrorMessageCommand(String message) {
            // One-execution: a message is applied once, on the next attach if no view is attached,
            // while the error-code command with the same "showError" tag is never stored.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showError(message);
        }
    }

    @Override
    public void showError(String message) {
        TvSearchResultsViewState.ShowErrorMessageCommand command = new TvSearchResultsViewState.ShowErrorMessageCommand(message);
        viewCommands.beforeApply(command);

        // Unlike the int overload, a message sent here while no view is attached stays queued by
        // its strategy and reaches the next attached view.
        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showError(message);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the movies-tab flag; apply passes it to showTabMovies.
     */
    public class ShowTabMoviesCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final boolean visible;

        public ShowTabMoviesCommand(boolean visible) {
            // One-execution: each movies-tab flag is applied once; a later reattach does not
            // restore the last movies-tab state.
            super("showTabMovies", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showTabMovies(visible);
        }
    }

    @Override
    public void showTabMovies(boolean visible) {
        TvSearchResultsViewState.ShowTabMoviesCommand command = new TvSearchResultsViewState.ShowTabMoviesCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showTabMovies(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments, so the queued command only records that the connection-error call
     * happened.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {


        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showConnectionError();
        }
    }

    @Override
    public void showConnectionError() {
        TvSearchResultsViewState.ShowConnectionErrorCommand command =
                new TvSearchResultsViewState.ShowConnectionErrorCommand();
        // Calling this twice while no view is attached queues two commands, since the
        // one-execution strategy adds each one. Both are applied in order on the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showConnectionError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The class and tag are named for list setup, but apply calls the view's showSearchStart with
     * the stored Context.
     */
    public class InitListCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final Context context;


        public InitListCommand(Context context) {
            super("initList", OneExecutionStateStrategy.class);
            // The Context reference stays held by the queued command until a view receives it and
            // afterApply removes the entry.
            this.context = context;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showSearchStart(context);
        }
    }

    @Override
    public void showSearchStart(Context context) {
        TvSearchResultsViewState.InitListCommand command =
                new TvSearchResultsViewState.InitListCommand(context);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showSearchStart(context);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the flag for the whole tab strip, separate from the per-tab serials and movies
     * commands.
     */
    public class ShowTabsCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final boolean visible;


        public ShowTabsCommand(boolean visible) {
            super("showTabs", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showTabs(visible);
        }
    }

    @Override
    public void showTabs(boolean visible) {
        TvSearchResultsViewState.ShowTabsCommand command = new TvSearchResultsViewState.ShowTabsCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showTabs(visible);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the Context and query that apply passes to the view's showMessage.
     */
    public class OnEmptyResultCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final Context context;
        public final String query;


        public OnEmptyResultCommand(Context context, String query) {
            super("onEmptyResult", OneExecutionStateStrategy.class);
            this.context = context;
            this.query = query;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showMessage(context, query);
        }
    }

    @Override
    public void showMessage(Context context, String query) {
        // The method name showMessage differs from the command's "onEmptyResult" tag; both refer
        // to this same command class.
        TvSearchResultsViewState.OnEmptyResultCommand command =
                new TvSearchResultsViewState.OnEmptyResultCommand(context, query);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showMessage(context, query);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the PagingData that apply sends to the view's showResults.
     */
    public class AttachPagingDataCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final PagingData<Movie> pagingData;


        public AttachPagingDataCommand(PagingData<Movie> pagingData) {
            // Add-to-end-single strategy: only the newest PagingData stays in the queue and is
            // replayed on each attach, replacing any earlier one.
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showResults(pagingData);
        }
    }

    @Override
    public void showResults(PagingData<Movie> pagingData) {
        TvSearchResultsViewState.AttachPagingDataCommand command =
                new TvSearchResultsViewState.AttachPagingDataCommand(pagingData);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        // The add-to-end-single entry is not removed after delivery, so this same PagingData is
        // also sent again to any view that attaches later.
        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showResults(pagingData);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the loading flag for setLoading. With one-execution, calling setLoading(true) then
     * setLoading(false) while no view is attached queues both. They are applied in that order on
     * attach, ending at false, and neither is replayed after that.
     */
    public class ShowLoadingCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final boolean loading;


        public ShowLoadingCommand(boolean loading) {
            super("showLoading", OneExecutionStateStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.setLoading(loading);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        TvSearchResultsViewState.ShowLoadingCommand command =
                new TvSearchResultsViewState.ShowLoadingCommand(loading);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.setLoading(loading);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The class and tag are named for toolbar setup, but apply calls the view's showTitle with the
     * stored query.
     */
    public class InitToolbarCommand extends ViewCommand<TvSearchResultsPresenter.TvSearchResultsView> {
        public final String query;


        public InitToolbarCommand(String query) {
            super("initToolbar", OneExecutionStateStrategy.class);
            this.query = query;
        }

        @Override
        public void apply(TvSearchResultsPresenter.TvSearchResultsView mvpView) {
            mvpView.showTitle(query);
        }
    }

    @Override
    public void showTitle(String query) {
        // The query is stored as given and delivered once, either right away or on the next
        // attach.
        TvSearchResultsViewState.InitToolbarCommand command = new TvSearchResultsViewState.InitToolbarCommand(query);
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (TvSearchResultsPresenter.TvSearchResultsView element: views) {
            element.showTitle(query);
        }
        viewCommands.afterApply(command);
    }
}
