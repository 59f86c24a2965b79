/*
 * Carries the sort filter's view calls through Moxy's view state: the list of SortingItem values
 * together with the chosen sort string, and a reset. Each call queues a command, reaches every
 * attached view, and finishes with afterApply only when a view was there to receive it.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.SortingItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SortFilterViewState extends MvpViewState<TvSortFilterPresenter.SortFilterView> implements TvSortFilterPresenter.SortFilterView {

    @Override
    public void resetSorting() {
        SortFilterViewState.CloseCommand closeCommand = new SortFilterViewState.CloseCommand();
        viewCommands.beforeApply(closeCommand);

        // Returning here skips afterApply, so a one-shot reset waits in the queue instead of being
        // counted as delivered.
        if (hasNotView()){
            return;
        }

        for (TvSortFilterPresenter.SortFilterView v : views) {
            v.resetSorting();
        }
        this.viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showSorting(List<SortingItem> items, String sort) {
        SortFilterViewState.ShowSortingCommand showCommand = new SortFilterViewState.ShowSortingCommand(items, sort);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()){
            return;
        }

        for (TvSortFilterPresenter.SortFilterView v : views) {
            v.showSorting(items, sort);
        }
        this.viewCommands.afterApply(showCommand);
    }

    public class CloseCommand extends ViewCommand<TvSortFilterPresenter.SortFilterView> {

        public CloseCommand() {
            // OneExecutionStateStrategy removes this command in afterApply, so a later attach does
            // not reset the sorting a second time.
            super("closeFilter", OneExecutionStateStrategy.class);
        }

        public void apply(TvSortFilterPresenter.SortFilterView view) {
            view.resetSorting();
        }
    }

    public class ShowSortingCommand extends ViewCommand<TvSortFilterPresenter.SortFilterView> {

        public final List<SortingItem> items;
        public final String selectedSort;

        public ShowSortingCommand(List<SortingItem> items, String selectedSort) {
            // Replaces any earlier "showList" command. For example, showSorting(a, "x") followed
            // by showSorting(b, "y") keeps only b with "y" for replay. Each view state instance
            // has its own queue, so the same tag used in other classes does not collide with this
            // one.
            super("showList", AddToEndSingleStrategy.class);
            this.items = items;
            this.selectedSort = selectedSort;
        }

        public void apply(TvSortFilterPresenter.SortFilterView view) {
            view.showSorting(items, selectedSort);
        }
    }
}
