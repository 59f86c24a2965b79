/*
 * Records SeriesView calls as commands in viewCommands, following the same pattern as the movies
 * view state. Each call is forwarded to every attached view, or left queued when none is attached.
 * Paging data, error messages and list clears use add-to-end-single commands, keeping only the
 * newest of each for replay to recreated views. Showing and hiding loading use one-shot commands
 * that are removed once delivered.
 */
package mobi.quasatec.mvp.presenter.catalog;

import androidx.paging.PagingData;

import java.util.Iterator;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.mvp.presenter.catalog.SeriesPresenter.SeriesView;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SeriesViewState extends app.view.BaseViewState<SeriesView> implements SeriesView {
    @Override
    public void showPagingData(PagingData<Movie> pagingData) {
        // The command is built before the attached-view check. Even with no view present,
        // beforeApply still queues the PagingData for the next attach.
        SeriesAttachPagingDataCommand seriesAttachPagingDataCommand = new SeriesAttachPagingDataCommand(pagingData);
        this.viewCommands.beforeApply(seriesAttachPagingDataCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            SeriesView view = (SeriesView) iterator.next();
            view.showPagingData(pagingData);
        }
        // afterApply comes last so the strategy acts only after every view has received the call.
        // For this add-to-end-single command, it leaves the entry queued.
        this.viewCommands.afterApply(seriesAttachPagingDataCommand);
    }

    @Override
    public void hideLoading() {
        // One-shot: after delivery, afterApply removes it, so a view that attaches later is not
        // told to hide loading again.
        SeriesDisableRefreshCommand seriesDisableRefreshCommand = new SeriesDisableRefreshCommand();
        this.viewCommands.beforeApply(seriesDisableRefreshCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            SeriesView view = (SeriesView) iterator.next();
            view.hideLoading();
        }
        this.viewCommands.afterApply(seriesDisableRefreshCommand);
    }

    @Override
    public void showLoading() {
        // Also one-shot. If issued with no view attached, it waits in the queue and runs once on
        // the next attach.
        SeriesShowSkeletonCommand seriesShowSkeletonCommand = new SeriesShowSkeletonCommand();
        this.viewCommands.beforeApply(seriesShowSkeletonCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            SeriesView view = (SeriesView) iterator.next();
            view.showLoading();
        }
        this.viewCommands.afterApply(seriesShowSkeletonCommand);
    }

    @Override
    public void clearList() {
        // clearList is carried by a command tagged showMovies under add-to-end-single. Only the
        // latest clear is queued, and it moves to the end on each call.
        SeriesShowMoviesCommand seriesShowMoviesCommand = new SeriesShowMoviesCommand();
        this.viewCommands.beforeApply(seriesShowMoviesCommand);
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            SeriesView view = (SeriesView) iterator.next();
            view.clearList();
        }
        this.viewCommands.afterApply(seriesShowMoviesCommand);
    }

    @Override
    public void showError(String message) {
        SeriesShowErrorCommand seriesShowErrorCommand = new SeriesShowErrorCommand(message);
        this.viewCommands.beforeApply(seriesShowErrorCommand);
        // The early return skips afterApply. The error command stays queued either way, because
        // its strategy keeps it after delivery.
        if (this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            SeriesView view = (SeriesView) iterator.next();
            view.showError(message);
        }
        this.viewCommands.afterApply(seriesShowErrorCommand);
    }

    /**
     * Keeps the message so that a replayed error shows the same text.
     */
    public class SeriesShowErrorCommand extends ViewCommand<SeriesView> {
        public final String message;

        public SeriesShowErrorCommand(String message) {
            // Only the latest error is kept, so a recreated view shows the retry screen again;
            // a later clearList hides it.
            super("showError", AddToEndSingleStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(SeriesView view) {
            view.showError(this.message);
        }
    }

    /**
     * Holds the PagingData object itself, so a replay hands the view the same instance that was
     * first sent.
     */
    public class SeriesAttachPagingDataCommand extends ViewCommand<SeriesView> {
        public final PagingData<Movie> pagingData;

        public SeriesAttachPagingDataCommand(PagingData<Movie> pagingData) {
            // Only the latest PagingData stays queued, so a reattached view receives just that
            // one.
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.pagingData = pagingData;
        }

        @Override
        public void apply(SeriesView view) {
            view.showPagingData(this.pagingData);
        }
    }

    /**
     * Applies hideLoading and carries no data, so any two instances behave the same.
     */
    public class SeriesDisableRefreshCommand extends ViewCommand<SeriesView> {
        public SeriesDisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SeriesView view) {
            view.hideLoading();
        }
    }

    public class SeriesShowMoviesCommand extends ViewCommand<SeriesView> {
        public SeriesShowMoviesCommand() {
            super("showMovies", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SeriesView view) {
            view.clearList();
        }
    }

    public class SeriesShowSkeletonCommand extends ViewCommand<SeriesView> {
        public SeriesShowSkeletonCommand() {
            super("showSkeleton", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SeriesView view) {
            view.showLoading();
        }
    }
}
