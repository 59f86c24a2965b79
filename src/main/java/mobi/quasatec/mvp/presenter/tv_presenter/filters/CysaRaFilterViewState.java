/*
 * Passes the year-range picker's view calls, the range to show and the reset, through Moxy's view
 * state. Both commands use SingleStateStrategy, which empties the queue before adding, so a range
 * and a reset are never queued together and a reattaching view gets whichever came last.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

public class CysaRaFilterViewState extends MvpViewState<TvCysaRaFilterPresenter.CysaRaFilterView> implements TvCysaRaFilterPresenter.CysaRaFilterView {

    @Override
    public void showYearsRange(int firstYear, int lastYear) {
        CysaRaFilterViewState.SetPickerStateCommand showCommand = new CysaRaFilterViewState.SetPickerStateCommand(firstYear, lastYear);
        viewCommands.beforeApply(showCommand);

        // With no view the command stays in the queue and afterApply is skipped. A view attached
        // later has it replayed on restore.
        if (hasNotView()) {
            return;
        }

        for (TvCysaRaFilterPresenter.CysaRaFilterView v : views) {
            v.showYearsRange(firstYear, lastYear);
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void resetYearsRange() {
        CysaRaFilterViewState.CloseCommand closeCommand = new CysaRaFilterViewState.CloseCommand();
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()) {
            return;
        }

        for (TvCysaRaFilterPresenter.CysaRaFilterView v : views) {
            v.resetYearsRange();
        }
        this.viewCommands.afterApply(closeCommand);
    }

    public class SetPickerStateCommand extends ViewCommand<TvCysaRaFilterPresenter.CysaRaFilterView> {

        /**
         * Both years are stored exactly as passed. Nothing here checks that fromYear comes before
         * toYear.
         */
        public final int fromYear;
        public final int toYear;

        public SetPickerStateCommand(int fromYear, int toYear) {
            super("setPickerState", SingleStateStrategy.class);
            this.fromYear = fromYear;
            this.toYear = toYear;
        }

        public void apply(TvCysaRaFilterPresenter.CysaRaFilterView view) {
            view.showYearsRange(fromYear, toYear);
        }
    }

    public class CloseCommand extends ViewCommand<TvCysaRaFilterPresenter.CysaRaFilterView> {

        public CloseCommand() {
            // Example: showYearsRange(2000, 2010) followed by resetYearsRange leaves only this
            // command, so a new view is reset rather than shown 2000 to 2010.
            super("closeFilter", SingleStateStrategy.class);
        }

        public void apply(TvCysaRaFilterPresenter.CysaRaFilterView view) {
            view.resetYearsRange();
        }
    }
}
