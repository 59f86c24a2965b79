/*
 * Routes the years filter's three view calls, showing preset periods, opening the year picker and
 * resetting, through Moxy's view state to every attached view. Each method creates its command,
 * lets the strategy reshape the queue in beforeApply, and calls the views directly. It ends with
 * afterApply only when at least one view is attached.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;

import app.model.PeriodItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SingleStateStrategy;

/**
 * All three commands use SingleStateStrategy, which clears the queue before adding, so only the
 * last call survives. Example: showYearsPeriods followed by showCysaRa leaves just the picker
 * command for a reattaching view.
 */
public class YearsFilterViewState extends MvpViewState<TvYearsFilterPresenter.YearsFilterView> implements TvYearsFilterPresenter.YearsFilterView {

    @Override
    public void showCysaRa() {
        // The picker command carries no data, so replaying it simply calls showCysaRa again on the
        // new view.
        YearsFilterViewState.OpenYearPickerCommand showCommand = new YearsFilterViewState.OpenYearPickerCommand();
        viewCommands.beforeApply(showCommand);

        if (hasNotView()){
            return;
        }

        for (TvYearsFilterPresenter.YearsFilterView v : views) {
            v.showCysaRa();
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void resetYears() {
        YearsFilterViewState.CloseCommand closeCommand = new YearsFilterViewState.CloseCommand();
        // Because the strategy clears the queue first, a reset also discards any queued period
        // list or picker command, and a reattaching view is only reset.
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()){
            return;
        }

        for (TvYearsFilterPresenter.YearsFilterView v : views) {
            v.resetYears();
        }
        this.viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showYearsPeriods(List<PeriodItem> periods, String selectedYearPeriod) {
        YearsFilterViewState.ShowYearsCommand showCommand = new YearsFilterViewState.ShowYearsCommand(periods, selectedYearPeriod);
        // The periods list and the selected period string are kept by reference for replay. A null
        // selection is stored and passed on unchanged.
        viewCommands.beforeApply(showCommand);

        if (hasNotView()){
            return;
        }

        for (TvYearsFilterPresenter.YearsFilterView v : views) {
            v.showYearsPeriods(periods, selectedYearPeriod);
        }
        this.viewCommands.afterApply(showCommand);
    }

    public class OpenYearPickerCommand extends ViewCommand<TvYearsFilterPresenter.YearsFilterView> {

        public OpenYearPickerCommand() {
            // The three commands have different tags, but SingleStateStrategy clears the whole
            // queue regardless of tag, so they still replace one another.
            super("openYearPickerFilter", SingleStateStrategy.class);
        }

        public void apply(TvYearsFilterPresenter.YearsFilterView view) {
            view.showCysaRa();
        }
    }

    public class CloseCommand extends ViewCommand<TvYearsFilterPresenter.YearsFilterView> {

        public CloseCommand() {
            super("closeFilter", SingleStateStrategy.class);
        }

        public void apply(TvYearsFilterPresenter.YearsFilterView view) {
            view.resetYears();
        }
    }

    public class ShowYearsCommand extends ViewCommand<TvYearsFilterPresenter.YearsFilterView> {

        public final List<PeriodItem> years;
        public final String selectedYear;

        public ShowYearsCommand(List<PeriodItem> periods, String selectedYearPeriod) {
            // The parameters are stored under different names: periods becomes years and
            // selectedYearPeriod becomes selectedYear.
            super("showList", SingleStateStrategy.class);
            this.years = periods;
            this.selectedYear = selectedYearPeriod;
        }

        public void apply(TvYearsFilterPresenter.YearsFilterView view) {
            view.showYearsPeriods(years, selectedYear);
        }
    }
}
