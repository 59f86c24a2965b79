/*
 * Records and forwards the TV channel screen's view calls. Each method wraps its arguments in a
 * command and hands it to the inherited viewCommands queue. If any views are attached, it then
 * calls the same method on each of them and lets the command's Moxy strategy finish. Which
 * commands stay queued depends on that strategy, and the ones that stay are replayed to a view
 * that attaches later. Each command's apply() calls back the method that created it, with the
 * values it stored.
 */
package mobi.quasatec.mvp.presenter.catalog;

import java.util.List;

import mobi.quasatec.data.database.models.tvs.TvChannel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TvsViewState extends app.view.BaseViewState<TVsPresenter.TVsView> implements TVsPresenter.TVsView {
    @Override
    public void showChannel(TvChannel item, int index) {
        // The command goes into the queue through beforeApply before the view check, so a call
        // made while no view is attached is kept for the next attach. afterApply runs only after
        // every view has received the call, and that is the step that lets a one-shot strategy
        // drop the command.
        OpenTvScreenCommand command = new OpenTvScreenCommand(item, index);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TVsView view : views) {
            view.showChannel(item, index);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        // This uses AddToEndStrategy, so every call appends one more entry that nothing in this
        // file removes. For example, three calls mean three showError() replays on each later
        // attach.
        ShowChannelCommand command = new ShowChannelCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TVsView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        DisableRefreshCommand command = new DisableRefreshCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TVsView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        ShowSkeletonCommand command = new ShowSkeletonCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TVsView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String msg) {
        // AddToEndSingleStrategy removes the earlier ShowTvErrorCommand before adding this one.
        // For example, showError("a") then showError("b") leaves only "b" to replay.
        ShowTvErrorCommand command = new ShowTvErrorCommand(msg);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TVsView view : views) {
            view.showError(msg);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showChannels(List<TvChannel> result) {
        ProvideTvsCommand command = new ProvideTvsCommand(result);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TVsPresenter.TVsView view : views) {
            view.showChannels(result);
        }
        viewCommands.afterApply(command);
    }

    public class ShowTvErrorCommand extends ViewCommand<TVsPresenter.TVsView> {
        public final String msg;

        public ShowTvErrorCommand(String msg) {
            super("showError", AddToEndSingleStrategy.class);
            this.msg = msg;
        }

        @Override
        public void apply(TVsPresenter.TVsView mvpView) {
            mvpView.showError(msg);
        }
    }

    public class ShowSkeletonCommand extends ViewCommand<TVsPresenter.TVsView> {
        public ShowSkeletonCommand() {
            super("showSkeleton", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TVsPresenter.TVsView mvpView) {
            mvpView.hideLoading();
        }
    }

    /**
     * This command carries no data and is tagged "showChannel", yet its apply() calls the
     * no-argument showError().
     */
    public class ShowChannelCommand extends ViewCommand<TVsPresenter.TVsView> {
        public ShowChannelCommand() {
            super("showChannel", AddToEndStrategy.class);
        }

        @Override
        public void apply(TVsPresenter.TVsView mvpView) {
            mvpView.showError();
        }
    }

    public class DisableRefreshCommand extends ViewCommand<TVsPresenter.TVsView> {
        public DisableRefreshCommand() {
            super("disableRefresh", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TVsPresenter.TVsView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * The command keeps the list reference the presenter passed in. A delayed replay therefore
     * shows the list as it is when the command runs, not a snapshot taken when it was queued.
     */
    public class ProvideTvsCommand extends ViewCommand<TVsPresenter.TVsView> {
        public final List<TvChannel> result;

        public ProvideTvsCommand(List<TvChannel> result) {
            super("provideTvs", OneExecutionStateStrategy.class);
            this.result = result;
        }

        @Override
        public void apply(TVsPresenter.TVsView mvpView) {
            mvpView.showChannels(result);
        }
    }

    /**
     * This is a one-shot command: if no view is attached it waits and runs on the next attach.
     * After it reaches a view it is removed, so the channel is not opened again for a view that
     * attaches afterwards.
     */
    public class OpenTvScreenCommand extends ViewCommand<TVsPresenter.TVsView> {
        public final TvChannel item;
        public final int index;

        public OpenTvScreenCommand(TvChannel item, int index) {
            super("openTvScreen", OneExecutionStateStrategy.class);
            this.item = item;
            this.index = index;
        }

        @Override
        public void apply(TVsPresenter.TVsView mvpView) {
            mvpView.showChannel(item, index);
        }
    }
}
