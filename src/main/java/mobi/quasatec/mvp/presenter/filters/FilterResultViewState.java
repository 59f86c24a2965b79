/*
 * Records and forwards the filter result screen's three view calls as Moxy commands, each using
 * OneExecutionStateStrategy. A call made while no view is attached waits in the queue and runs
 * once on the next attach. Once delivered it is removed, so a recreated view receives none of
 * these calls again.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.SortingItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FilterResultViewState extends MvpViewState<FilterResultPresenter.FilterResultView> implements FilterResultPresenter.FilterResultView {

    @Override
    public void showSortingItems(List<SortingItem> items) {
        ProvideSortingCommand command = new ProvideSortingCommand(items);
        // beforeApply queues the command first, so a call is not lost when no view is attached.
        // afterApply is reached only when views exist, and it removes the delivered command.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FilterResultPresenter.FilterResultView view : views) {
            view.showSortingItems(items);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showTitle(String tabTitle) {
        SelectNeededTabCommand command = new SelectNeededTabCommand(tabTitle);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FilterResultPresenter.FilterResultView view : views) {
            view.showTitle(tabTitle);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSortingVisible(boolean isDataAvailable) {
        // One-shot commands do not replace each other. For example, setSortingVisible(false) then
        // setSortingVisible(true) while detached keeps both, and the next view gets false and then
        // true, in that order.
        ProvideTitleCommand command = new ProvideTitleCommand(isDataAvailable);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FilterResultPresenter.FilterResultView view : views) {
            view.setSortingVisible(isDataAvailable);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command keeps the given list reference, so the view gets whatever that list holds when
     * the command is applied.
     */
    public class ProvideSortingCommand extends ViewCommand<FilterResultPresenter.FilterResultView> {
        public final List<SortingItem> items;

        public ProvideSortingCommand(List<SortingItem> items) {
            super("provideSorting", OneExecutionStateStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(FilterResultPresenter.FilterResultView mvpView) {
            mvpView.showSortingItems(items);
        }
    }

    /**
     * The command is tagged "provideTitle" but stores the boolean and replays setSortingVisible()
     * with it.
     */
    public class ProvideTitleCommand extends ViewCommand<FilterResultPresenter.FilterResultView> {
        public final boolean isDataAvailable;

        public ProvideTitleCommand(boolean isDataAvailable) {
            super("provideTitle", OneExecutionStateStrategy.class);
            this.isDataAvailable = isDataAvailable;
        }

        @Override
        public void apply(FilterResultPresenter.FilterResultView mvpView) {
            mvpView.setSortingVisible(isDataAvailable);
        }
    }

    /**
     * The command is tagged "selectNeededTab" and replays showTitle() with the stored text.
     */
    public class SelectNeededTabCommand extends ViewCommand<FilterResultPresenter.FilterResultView> {
        public final String tabTitle;

        public SelectNeededTabCommand(String tabTitle) {
            super("selectNeededTab", OneExecutionStateStrategy.class);
            this.tabTitle = tabTitle;
        }

        @Override
        public void apply(FilterResultPresenter.FilterResultView mvpView) {
            mvpView.showTitle(tabTitle);
        }
    }
}
