/*
 * Records calls on the TV filter view as Moxy commands, so a recreated filter screen gets its
 * state back. The filter contents (genres, countries, periods, rating) use AddToEndSingleStrategy,
 * which keeps only the latest call of each kind. The open and apply actions use
 * OneExecutionStateStrategy and are removed once delivered. Every method keeps the same order:
 * queue through beforeApply, return if no view is attached, call each view, then afterApply so the
 * strategy can drop delivered one-shot commands.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import java.util.List;

import mobi.quasatec.data.model.Country;
import mobi.quasatec.data.model.Genre;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.model.PeriodItem;

public class TvFiltersViewState extends MvpViewState<TvFiltersPresenter.FiltersView>
        implements TvFiltersPresenter.FiltersView {

    @Override
    public void openGenreFilter() {
        // openGenreFilter is queued under the tag "openGenreFilter". It is one-shot, so a
        // reattached view does not open the genre picker again.
        OpenGenreFilterCommand command = new OpenGenreFilterCommand();
        // A call made while detached still lands in the queue here. The return below then skips
        // afterApply, so the command stays queued until a view attaches and receives it.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view : views) {
            view.openGenreFilter();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openCountryFilter() {
        // openCountryFilter is queued under the tag "openCountryFilter". It runs once, then leaves
        // the queue.
        OpenCountryFilterCommand command = new OpenCountryFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view : views) {
            view.openCountryFilter();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showGenres(List<Genre> tvGenreList, List<String> selectedTvGenre) {
        // AddToEndSingleStrategy drops any earlier command of this class before appending. After
        // showGenres(a, x) and then showGenres(b, y), only (b, y) replays. Both lists are stored
        // by reference, not copied.
        InitFilterGenreUICommand command = new InitFilterGenreUICommand(tvGenreList,selectedTvGenre );
        viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view: this.views) {
            view.showGenres(tvGenreList,selectedTvGenre);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showCountries(List<Country> tvCountryList, List<Integer> selectedTvCountryIds) {
        // As with genres, only the latest country list and selected ids are kept. A view that
        // attaches later gets exactly one showCountries call.
        InitFilterCountryUICommand command = new InitFilterCountryUICommand(tvCountryList,selectedTvCountryIds );
        viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view: this.views) {
            view.showCountries(tvCountryList,selectedTvCountryIds);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void applyAllFilters() {
        // applyAllFilters is queued as a one-shot command. If applyAllFilters and openYearFilter are
        // both called while no view is attached, both stay queued and replay in call order.
        ApplyAllFiltersCommand command = new ApplyAllFiltersCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view : views) {
            view.applyAllFilters();
        }
        // Removing the delivered command here means a view recreated after filters were applied
        // does not apply them again.
        viewCommands.afterApply(command);
    }

    @Override
    public void showPeriods(List<PeriodItem> tvYearList,String selectedYear ) {
        // Each re-call moves this command to the end of the queue, so replay follows the most
        // recent call of each kind. Example: showPeriods, then showRating, then showPeriods again
        // leaves the rating command first and the periods command last.
        InitFilterYearsUICommand command = new InitFilterYearsUICommand(tvYearList, selectedYear );
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view : views) {
            view.showPeriods(tvYearList, selectedYear);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void openYearFilter() {
        // openYearFilter is queued as a one-shot command under the tag "openYearFilter".
        OpenYearFilterCommand command = new OpenYearFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view : views) {
            view.openYearFilter();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showRating(int selectedRating) {
        // The latest rating is the only one kept, so a reattached view gets exactly one showRating
        // call with that value.
        InitFilterRatingCommand command = new InitFilterRatingCommand(selectedRating);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvFiltersPresenter.FiltersView view : views) {
            view.showRating(selectedRating);
        }
        viewCommands.afterApply(command);
    }


    public class InitFilterGenreUICommand extends ViewCommand {
        public final List<Genre> genres;
        public final List<String> selectedGenres;

        public InitFilterGenreUICommand( List<Genre> genres, List<String> selectedGenres) {
            // The tag "initFilterGenreUI" differs from the method name showGenres.
            // AddToEndSingleStrategy matches earlier commands by their class, not by this tag.
            super("initFilterGenreUI", AddToEndSingleStrategy.class);
            this.genres = genres;
            this.selectedGenres = selectedGenres;
        }

        @Override
        public void apply(MvpView mvpView) {
        ((TvFiltersPresenter.FiltersView)mvpView).showGenres(this.genres, this.selectedGenres);
        }
    }

    public class InitFilterCountryUICommand extends ViewCommand {
        public final List<Country> countries;
        public final List<Integer> selectedCountryIds;

        public InitFilterCountryUICommand( List<Country> countries, List<Integer> selectedCountries) {
            // The constructor parameter selectedCountries is stored in the field
            // selectedCountryIds, which is what apply passes to showCountries.
            super("initFilterCountryUI", AddToEndSingleStrategy.class);
            this.countries = countries;
            this.selectedCountryIds = selectedCountries;
        }

        @Override
        public void apply(MvpView mvpView) {
        ((TvFiltersPresenter.FiltersView)mvpView).showCountries(this.countries, this.selectedCountryIds);
        }
    }

    public class InitFilterYearsUICommand extends ViewCommand {
        public final List<PeriodItem> years;
        public final String selectedYear;

        public InitFilterYearsUICommand( List<PeriodItem> years, String selectedYear) {
            super("initFilterYearsUI", AddToEndSingleStrategy.class);
            this.years = years;
            this.selectedYear = selectedYear;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvFiltersPresenter.FiltersView)mvpView).showPeriods(this.years, this.selectedYear);
        }
    }

    public class InitFilterRatingCommand extends ViewCommand {
        public final int  rating;

        public InitFilterRatingCommand(int rating) {
            // The single int is replayed unchanged to showRating.
            super("initFilterRating", AddToEndSingleStrategy.class);
            this.rating = rating;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvFiltersPresenter.FiltersView)mvpView).showRating(rating);
        }
    }

    /**
     * Replays openYearFilter.
     */
    public class OpenYearFilterCommand extends ViewCommand {


        public OpenYearFilterCommand() {
            // This command has no payload. Two openYearFilter calls made while detached leave two
            // commands, so the year picker is opened twice on attach.
            super("openYearFilter", OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvFiltersPresenter.FiltersView) mvpView).openYearFilter();
        }
    }

    /**
     * Replays openGenreFilter.
     */
    public class OpenGenreFilterCommand extends ViewCommand {


        public OpenGenreFilterCommand() {
            // Same one-shot pattern as the year filter, under its own tag.
            super("openGenreFilter", OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvFiltersPresenter.FiltersView) mvpView).openGenreFilter();
        }
    }

    /**
     * Replays openCountryFilter.
     */
    public class OpenCountryFilterCommand extends ViewCommand {


        public OpenCountryFilterCommand() {
            // Same one-shot pattern, so opening the country picker is never part of the state kept
            // across reattaches.
            super("openCountryFilter", OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvFiltersPresenter.FiltersView) mvpView).openCountryFilter();
        }
    }

    /**
     * Replays applyAllFilters. Like the other one-shot commands here, it is removed from the queue
     * after delivery.
     */
    public class ApplyAllFiltersCommand extends ViewCommand {


        public ApplyAllFiltersCommand() {
            // Because this command is queued in call order with the open commands, a detached
            // sequence of openGenreFilter then applyAllFilters replays in that same order.
            super("applyAllFilters", OneExecutionStateStrategy.class);

        }

        /**
         * The view's applyAllFilters runs once per delivery. Afterwards the strategy drops the
         * command in afterApply.
         */
        @Override
        public void apply(MvpView mvpView) {
            ((TvFiltersPresenter.FiltersView) mvpView).applyAllFilters();
        }
    }





}
