/*
 * Mirrors every TvSeriesView call from the presenter: each method turns its arguments into a
 * ViewCommand, lets viewCommands.beforeApply queue it according to its strategy, and stops if no
 * view is attached. Otherwise it calls every attached view directly and then lets afterApply drop
 * commands meant to run once. The queue is what a newly attached or recreated view is replayed
 * from, so each inner command's strategy decides what that view sees: AddToEndStrategy commands
 * are replayed in call order, OneExecutionStateStrategy commands once, and SkipStrategy commands
 * only when a view is attached at call time.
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
 * Stands in for the view on the presenter side; views and viewCommands come from MvpViewState.
 */
public class TvSeriesViewState extends MvpViewState<TvSeriesPresenter.TvSeriesView> implements TvSeriesPresenter.TvSeriesView {

    @Override
    public void setRefreshing(boolean empty) {
        // Queued first so that even a call made with no view attached is replayed later under
        // AddToEndStrategy.
        SetFilterEmptyResultCommand tqCommand = new SetFilterEmptyResultCommand( empty);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.setRefreshing( empty);
        }
        // Reached only when at least one view is attached; for AddToEndStrategy this leaves the
        // command in the queue.
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void setFilterButtonEnabled(boolean enabled) {
        InitResetFiltersButtonCommand tqCommand = new InitResetFiltersButtonCommand( enabled);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.setFilterButtonEnabled( enabled);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showSeries(PagingData<Movie> list) {
        // afterApply removes this command after the attached views received it; without that step
        // a recreated view would get the same PagingData again.
        AttachPagingDataCommand tqCommand = new AttachPagingDataCommand( list);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.showSeries( list);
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
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.showFilterSummary( s);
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
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.showSortingName( titleName);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // Commands accumulate: calling setProgressVisible(true), (true), then (false) leaves three
        // commands, and a reattached view replays all three and ends with the progress hidden.
        ShowShimmerCommand tqCommand = new ShowShimmerCommand( visible);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvSeriesPresenter.TvSeriesView view : views) {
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
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.setEmptyVisible( enabled);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showFilterDialog(Context context) {
        // The Context given here is stored in the command and handed to showFilterDialog again
        // whenever a view attaches.
        InitListCommand tqCommand = new InitListCommand( context);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.showFilterDialog( context);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showConnectionError() {
        // Queued until delivered, then removed, so a connection error raised while no view is
        // attached still reaches the next view, once.
        ShowConnectionErrorCommand tqCommand = new ShowConnectionErrorCommand();
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvSeriesPresenter.TvSeriesView view : views) {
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
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.showError( m);
        }
        viewCommands.afterApply( tqCommand);
    }

    @Override
    public void showError(int code) {
        // With SkipStrategy nothing is queued: if no view is attached, the code passed here is
        // never shown.
        ShowErrorCodeCommand tqCommand = new ShowErrorCodeCommand( code);
        viewCommands.beforeApply( tqCommand);
        if (hasNotView()) {
            return;
        }
        for (TvSeriesPresenter.TvSeriesView view : views) {
            view.showError( code);
        }
        viewCommands.afterApply( tqCommand);
    }

    /**
     * Each nested command stores its call's arguments in final fields and repeats the call in
     * apply; the super call names the command tag and its strategy.
     */
    public class ShowShimmerCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final boolean visible;

        public ShowShimmerCommand(boolean visible) {
            super( "showShimmer", AddToEndStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.setProgressVisible( visible);
        }
    }

    /**
     * The PagingData instance is delivered once. If no view is attached it waits for the first one.
     */
    public class AttachPagingDataCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        /**
         * The stream given to showSeries, kept until the command is delivered.
         */
        public final PagingData<Movie> list;

        public AttachPagingDataCommand(PagingData<Movie> list) {
            super( "attachPagingData", OneExecutionStateStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.showSeries( list);
        }
    }

    /**
     * Replays showSortingName with the title received as titleName.
     */
    public class InitSortButtonCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final String titleIdName;

        public InitSortButtonCommand(String titleIdName) {
            super( "initSortButton", AddToEndStrategy.class);
            this.titleIdName = titleIdName;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.showSortingName( titleIdName);
        }
    }

    public class InitFilterDescriptionCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final String filterDesc;

        public InitFilterDescriptionCommand(String filterDesc) {
            super( "initFilterDescription", AddToEndStrategy.class);
            this.filterDesc = filterDesc;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.showFilterSummary( filterDesc);
        }
    }

    /**
     * Replays setEmptyVisible; like the other AddToEndStrategy commands, every stored instance is
     * applied in order, so the latest flag wins.
     */
    public class InitFiltersButtonCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final boolean enabled;

        public InitFiltersButtonCommand(boolean enabled) {
            super( "initFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.setEmptyVisible( enabled);
        }
    }
    /**
     * Replays setFilterButtonEnabled with the stored flag.
     */
    public class InitResetFiltersButtonCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final boolean enabled;

        public InitResetFiltersButtonCommand(boolean enabled) {
            super( "initResetFiltersButton", AddToEndStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.setFilterButtonEnabled( enabled);
        }
    }

    /**
     * Replays setRefreshing with the stored flag.
     */
    public class SetFilterEmptyResultCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final boolean empty;

        public SetFilterEmptyResultCommand(boolean empty) {
            super( "setFilterEmptyResult", AddToEndStrategy.class);
            this.empty = empty;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.setRefreshing( empty);
        }
    }

    public class InitListCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        /**
         * The stored Context stays referenced as long as the command remains in the queue.
         */
        public final Context context;

        public InitListCommand(Context context) {
            super( "initList", AddToEndStrategy.class);
            this.context = context;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.showFilterDialog( context);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final int code;

        public ShowErrorCodeCommand(int code) {
            // Shares the tag showError with ShowErrorMessageCommand but not its strategy, so only
            // the message form is kept when no view is attached.
            super( "showError", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.showError( code);
        }
    }

    /**
     * This waits for a view when none is attached, and is shown once.
     */
    public class ShowErrorMessageCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {
        public final String errorMessage;

        public ShowErrorMessageCommand(String errorMessage) {
            super( "showError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.showError( errorMessage);

        }
    }

    /**
     * Has no fields; apply repeats showConnectionError for a view that attached after the call.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<TvSeriesPresenter.TvSeriesView> {

        public ShowConnectionErrorCommand() {
            super( "showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvSeriesPresenter.TvSeriesView view) {
            view.showConnectionError();
        }
    }

}
