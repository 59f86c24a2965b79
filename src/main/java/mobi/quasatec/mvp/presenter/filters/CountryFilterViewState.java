/*
 * Queues and forwards the country filter screen's view calls as Moxy commands. Four of the five
 * commands use SingleStateStrategy, which empties the whole queue before adding itself, so after
 * any of them only that one command replays on the next attach. showSelectedIds alone uses a
 * one-shot strategy and is dropped once delivered. Each command's apply() calls back the method
 * that built it, with the stored arguments.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.Country;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

public class CountryFilterViewState extends MvpViewState<CountryFilterPresenter.CountryFilterView> implements CountryFilterPresenter.CountryFilterView {

    @Override
    public void showLoading() {
        // SingleStateStrategy makes this call discard every queued command, including a pending
        // country list or selection. A view that attaches afterwards therefore receives only
        // showLoading().
        CloseCountryFilterCommand command = new CloseCountryFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CountryFilterPresenter.CountryFilterView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showEmpty() {
        BackToFiltersCommand command = new BackToFiltersCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CountryFilterPresenter.CountryFilterView view : views) {
            view.showEmpty();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectedIds(List<Long> oldSelect) {
        // The selection is one-shot: it stays queued only until a view receives it. While it is
        // still waiting, any later single-state call wipes it. For example, showSelectedIds(ids)
        // then showCountries(list) with no view attached replays only the list.
        SetOldSelectionCommand command = new SetOldSelectionCommand(oldSelect);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CountryFilterPresenter.CountryFilterView view : views) {
            view.showSelectedIds(oldSelect);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        // hideLoading also clears the queue. For example, showCountries(list) then hideLoading()
        // leaves only ResetCountryFilterCommand, so a freshly attached view gets no country list.
        ResetCountryFilterCommand command = new ResetCountryFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CountryFilterPresenter.CountryFilterView view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCountries(List<Country> data) {
        ShowCountriesCommand command = new ShowCountriesCommand(data);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (CountryFilterPresenter.CountryFilterView view : views) {
            view.showCountries(data);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command is tagged "closeCountryFilter" and replays showLoading().
     */
    public class CloseCountryFilterCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public CloseCountryFilterCommand() {
            super("closeCountryFilter", SingleStateStrategy.class);
        }

        @Override
        public void apply(CountryFilterPresenter.CountryFilterView mvpView) {
            mvpView.showLoading();
        }
    }

    public class ResetCountryFilterCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public ResetCountryFilterCommand() {
            super("resetFilters", SingleStateStrategy.class);
        }

        @Override
        public void apply(CountryFilterPresenter.CountryFilterView mvpView) {
            mvpView.hideLoading();
        }
    }

    public class SetOldSelectionCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public final List<Long> oldSelect;

        public SetOldSelectionCommand(List<Long> oldSelect) {
            super("setOldSelection", OneExecutionStateStrategy.class);
            this.oldSelect = oldSelect;
        }

        @Override
        public void apply(CountryFilterPresenter.CountryFilterView mvpView) {
            mvpView.showSelectedIds(oldSelect);
        }
    }

    /**
     * The command stores the list reference unchanged and replays it through showCountries(). It
     * is the only state a new view gets until another single-state call replaces it.
     */
    public class ShowCountriesCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public final List<Country> data;

        public ShowCountriesCommand(List<Country> data) {
            super("showList", SingleStateStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(CountryFilterPresenter.CountryFilterView mvpView) {
            mvpView.showCountries(data);
        }
    }

    /**
     * The command is tagged "backToFilters" and replays showEmpty(), clearing any queued list like
     * the other single-state commands.
     */
    public class BackToFiltersCommand extends ViewCommand<CountryFilterPresenter.CountryFilterView> {
        public BackToFiltersCommand() {
            super("backToFilters", SingleStateStrategy.class);
        }

        @Override
        public void apply(CountryFilterPresenter.CountryFilterView mvpView) {
            mvpView.showEmpty();
        }
    }
}
