/*
 * Queues and forwards the sorting screen's view calls as Moxy commands on the inherited
 * viewCommands queue. Error text, list clearing and paging data use AddToEndSingleStrategy, so the
 * latest of each stays queued and they replay in the order of their last calls. showSortingDialog
 * and hideLoading are one-shot. Each command's apply() calls back the method that created it.
 */
package mobi.quasatec.mvp.presenter.filters;

import androidx.paging.PagingData;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SortingViewState extends app.view.BaseViewState<SortingPresenter.SortingView> implements SortingPresenter.SortingView {

    @Override
    public void showSortingDialog() {
        OnSortingEmptyCommand command = new OnSortingEmptyCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SortingPresenter.SortingView view : views) {
            view.showSortingDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPagingData(PagingData<Movie> data) {
        // This call replaces any earlier paging data command. For example, showPagingData(p1),
        // clearList(), showPagingData(p2) leaves the queue as clearList then p2, so a new view is
        // cleared first and then receives p2.
        AttachPagingDataCommand command = new AttachPagingDataCommand(data);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SortingPresenter.SortingView view : views) {
            view.showPagingData(data);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // hideLoading reaches a view once: it waits if no view is attached, and it is dropped
        // after delivery.
        DisableSortingRefreshCommand command = new DisableSortingRefreshCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SortingPresenter.SortingView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void clearList() {
        // The command is tagged "showMovies" yet replays clearList(). Because it stays queued,
        // every newly attached view is cleared again ahead of any command queued after it.
        ShowMoviesCommand command = new ShowMoviesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SortingPresenter.SortingView view : views) {
            view.clearList();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String msg) {
        // Only the newest message is kept. It is still replayed to each newly attached view after
        // later paging data arrives, because commands of other classes do not replace it.
        ShowSortingErrorCommand command = new ShowSortingErrorCommand(msg);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SortingPresenter.SortingView view : views) {
            view.showError(msg);
        }
        viewCommands.afterApply(command);
    }

    public class ShowSortingErrorCommand extends ViewCommand<SortingPresenter.SortingView> {
        public final String msg;

        public ShowSortingErrorCommand(String msg) {
            super("showError", AddToEndSingleStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(SortingPresenter.SortingView mvpView) {
            mvpView.showError(msg);
        }
    }

    public class DisableSortingRefreshCommand extends ViewCommand<SortingPresenter.SortingView> {
        public DisableSortingRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SortingPresenter.SortingView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class ShowMoviesCommand extends ViewCommand<SortingPresenter.SortingView> {
        public ShowMoviesCommand() {
            super("showMovies", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SortingPresenter.SortingView mvpView) {
            mvpView.clearList();
        }
    }

    /**
     * The command holds the PagingData object as given and hands that same instance to each newly
     * attached view on replay.
     */
    public class AttachPagingDataCommand extends ViewCommand<SortingPresenter.SortingView> {
        public final PagingData<Movie> data;

        public AttachPagingDataCommand(PagingData<Movie> data) {
            super("attachPagingData", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(SortingPresenter.SortingView mvpView) {
            mvpView.showPagingData(data);
        }
    }

    /**
     * The command is tagged "onEmpty" and replays showSortingDialog(). It is one-shot, so each
     * call requests the dialog once.
     */
    public class OnSortingEmptyCommand extends ViewCommand<SortingPresenter.SortingView> {
        public OnSortingEmptyCommand() {
            super("onEmpty", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SortingPresenter.SortingView mvpView) {
            mvpView.showSortingDialog();
        }
    }
}
