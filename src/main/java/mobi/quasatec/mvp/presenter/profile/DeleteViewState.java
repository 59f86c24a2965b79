/*
 * Queues the delete screen's view calls and forwards them to every attached view. Showing the
 * favorites list uses a single-state strategy, which clears the whole queue before adding itself,
 * so a reattached view is rebuilt from the latest list alone. The apply-click result, made of the
 * deleted ids and their movie state, is one-execution and reaches the views once.
 */
package mobi.quasatec.mvp.presenter.profile;

import java.util.List;

import mobi.quasatec.data.model.DeleteFavoriteModel;
import mobi.quasatec.data.model.MoviesState;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

public class DeleteViewState extends MvpViewState<DeletePresenter.DeleteView> implements DeletePresenter.DeleteView {

    @Override
    public void showDeletedIds(List<Long> list, MoviesState state) {
        OnClickApplyCommand onClickApplyCommand = new OnClickApplyCommand(list, state);
        viewCommands.beforeApply(onClickApplyCommand);

        // Returning here skips afterApply, so a click result raised while detached stays queued
        // until a view attaches.
        if (hasNotView()) {
            return;
        }

        for (DeletePresenter.DeleteView view : views) {
            view.showDeletedIds(list, state);
        }

        viewCommands.afterApply(onClickApplyCommand);
    }

    @Override
    public void showDeleteFavorites(List<DeleteFavoriteModel> list) {
        ShowDeleteListCommand showDeleteListCommand = new ShowDeleteListCommand(list);
        viewCommands.beforeApply(showDeleteListCommand);

        if (hasNotView()) {
            return;
        }

        for (DeletePresenter.DeleteView view : views) {
            view.showDeleteFavorites(list);
        }

        viewCommands.afterApply(showDeleteListCommand);
    }

    //ON CLICK APPLY
    public class OnClickApplyCommand extends ViewCommand<DeletePresenter.DeleteView> {
        public final List<Long> list;
        public final MoviesState state;

        public OnClickApplyCommand(List<Long> list, MoviesState state) {
            super("onClickApply", OneExecutionStateStrategy.class);
            this.list = list;
            this.state = state;
        }

        @Override
        public void apply(DeletePresenter.DeleteView mvpView) {
            mvpView.showDeletedIds(list, state);
        }
    }

    //SHOW LIST
    public class ShowDeleteListCommand extends ViewCommand<DeletePresenter.DeleteView> {
        public final List<DeleteFavoriteModel> list;

        public ShowDeleteListCommand(List<DeleteFavoriteModel> list) {
            // Clearing the queue here also drops any undelivered onClickApply command, so a
            // pending deleted-ids result is lost if a new list arrives first.
            super("showList", SingleStateStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(DeletePresenter.DeleteView mvpView) {
            mvpView.showDeleteFavorites(list);
        }
    }
}
