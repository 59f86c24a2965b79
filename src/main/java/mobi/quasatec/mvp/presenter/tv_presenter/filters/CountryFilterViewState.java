/*
 * Records the country filter's view calls in Moxy's command queue and forwards each one to every
 * attached view, so a view that attaches later can be brought up to date by replay. Each interface
 * method builds a command, lets its strategy update the queue in beforeApply, calls the same
 * method on each view, and then calls afterApply. When no view is attached it returns before
 * afterApply, so the command stays queued.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.Country;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class CountryFilterViewState extends MvpViewState<TvCountryFilterPresenter.CountryFilterView> implements TvCountryFilterPresenter.CountryFilterView {

    @Override
    public void resetCountries() {
        CountryFilterViewState.CloseCommand closeCommand = new CountryFilterViewState.CloseCommand();
        viewCommands.beforeApply(closeCommand);

        // beforeApply has already run at this point, which keeps the reset pending for a view that
        // attaches later instead of dropping it.
        if (hasNotView()){
            return;
        }

        for (TvCountryFilterPresenter.CountryFilterView v : views) {
            v.resetCountries();
        }
        this.viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showCountries(List<Country> countries, List<Integer> selectedCountriesIds) {
        CountryFilterViewState.ShowCountriesCommand showCommand = new CountryFilterViewState.ShowCountriesCommand(countries, selectedCountriesIds);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()){
            return;
        }

        for (TvCountryFilterPresenter.CountryFilterView v : views) {
            v.showCountries(countries, selectedCountriesIds);
        }
        this.viewCommands.afterApply(showCommand);
    }

    public class CloseCommand extends ViewCommand<TvCountryFilterPresenter.CountryFilterView> {

        public CloseCommand() {
            // OneExecutionStateStrategy keeps the reset queued until it has been applied once and
            // then drops it. Its own tag means it leaves the stored country list in place.
            super("closeCountryFilter", OneExecutionStateStrategy.class);
        }

        public void apply(TvCountryFilterPresenter.CountryFilterView view) {
            view.resetCountries();
        }
    }

    public class ShowCountriesCommand extends ViewCommand<TvCountryFilterPresenter.CountryFilterView> {

        public final List<Country> countries;
        public final List<Integer> selectedIds;

        public ShowCountriesCommand(List<Country> countries, List<Integer> selectedIds) {
            // AddToEndSingleStrategy replaces any earlier "showList" command. For example, two
            // calls with different selected ids leave only the second list and selection for a
            // reattaching view.
            super("showList", AddToEndSingleStrategy.class);
            this.countries = countries;
            this.selectedIds = selectedIds;
        }

        public void apply(TvCountryFilterPresenter.CountryFilterView view) {
            view.showCountries(countries, selectedIds);
        }
    }
}
