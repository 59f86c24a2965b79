/*
 * Queues and forwards the filters screen's view calls as Moxy commands. Most are one-shot
 * (OneExecutionStateStrategy): they are held while no view is attached, run once on attach, and
 * are then removed. showFilters uses AddToEndSingleStrategy, so the latest FilterUI stays queued
 * and is reapplied to each newly attached view. hideProgress uses SkipStrategy and is never
 * stored. Each command's apply() calls back the method that created it, with the stored arguments.
 */
package mobi.quasatec.mvp.presenter.filters;

import mobi.quasatec.data.model.FilterUI;
import mobi.quasatec.data.model.SearchFilter;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class FiltersViewState extends MvpViewState<FiltersPresenter.FiltersView> implements FiltersPresenter.FiltersView {

    @Override
    public void showCountryFilter() {
        // Every method follows the same pattern. beforeApply lets the strategy record the command,
        // the method returns early when no view is attached so a stored command waits, and
        // afterApply runs only after delivery.
        OpenCountryFilterCommand command = new OpenCountryFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.showCountryFilter();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showGenreFilter() {
        OpenGenreFilterCommand command = new OpenGenreFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.showGenreFilter();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // With SkipStrategy neither beforeApply nor afterApply stores the command. If no view is
        // attached the call is simply lost, and a view attaching later never receives it.
        ResetFiltersCommand command = new ResetFiltersCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showYearsFilter() {
        CloseFiltersCommand command = new CloseFiltersCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.showYearsFilter();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showFilters(FilterUI filterUI) {
        // AddToEndSingleStrategy replaces the previous InitFiltersUiCommand. For example,
        // showFilters(a) then showFilters(b) leaves only b, which every later attach reapplies.
        InitFiltersUiCommand command = new InitFiltersUiCommand(filterUI);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.showFilters(filterUI);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showActiveFiltersCount(int count) {
        // Counts are queued separately, not merged. For example, showActiveFiltersCount(2) then
        // showActiveFiltersCount(3) while detached queues both, and the next view receives 2 and
        // then 3.
        ProvideFilterCountCommand command = new ProvideFilterCountCommand(count);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.showActiveFiltersCount(count);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSearchFilter(SearchFilter filter) {
        ApplyAllFiltersCommand command = new ApplyAllFiltersCommand(filter);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.showSearchFilter(filter);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSearchResults() {
        OpenYearsFilterCommand command = new OpenYearsFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (FiltersPresenter.FiltersView view : views) {
            view.showSearchResults();
        }
        viewCommands.afterApply(command);
    }

    public class ProvideFilterCountCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public final int count;

        public ProvideFilterCountCommand(int count) {
            super("provideFilterCount", OneExecutionStateStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.showActiveFiltersCount(count);
        }
    }

    /**
     * The command keeps the SearchFilter reference it was given, so a delayed replay passes that
     * object in whatever state it is in at replay time.
     */
    public class ApplyAllFiltersCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public final SearchFilter filter;

        public ApplyAllFiltersCommand(SearchFilter filter) {
            super("applyAllFilters", OneExecutionStateStrategy.class);
            this.filter = filter;
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.showSearchFilter(filter);
        }
    }

    public class ResetFiltersCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public ResetFiltersCommand() {
            super("resetFilters", SkipStrategy.class);
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * The command is tagged "closeFilters", and its apply() calls showYearsFilter(), the method
     * that queues it.
     */
    public class CloseFiltersCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public CloseFiltersCommand() {
            super("closeFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.showYearsFilter();
        }
    }

    public class OpenCountryFilterCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public OpenCountryFilterCommand() {
            super("openCountryFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.showCountryFilter();
        }
    }

    public class OpenGenreFilterCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public OpenGenreFilterCommand() {
            super("openGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.showGenreFilter();
        }
    }

    /**
     * The command is queued by showSearchResults() and replays that same call, despite its class
     * name and "openYearsFilter" tag.
     */
    public class OpenYearsFilterCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public OpenYearsFilterCommand() {
            super("openYearsFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.showSearchResults();
        }
    }

    /**
     * This is the only command in this file that stays queued after afterApply, so every
     * reattached view rebuilds its filters UI from the most recent FilterUI.
     */
    public class InitFiltersUiCommand extends ViewCommand<FiltersPresenter.FiltersView> {
        public final FilterUI filterUI;

        public InitFiltersUiCommand(FilterUI filterUI) {
            super("initUI", AddToEndSingleStrategy.class);
            this.filterUI = filterUI;
        }

        @Override
        public void apply(FiltersPresenter.FiltersView mvpView) {
            mvpView.showFilters(filterUI);
        }
    }
}
