/*
 * Queues and forwards the genre filter screen's three view calls as Moxy commands. The genre list
 * uses AddToEndSingleStrategy, so the latest list stays queued and is reapplied to every view that
 * attaches. showLoading and showGenreIds are one-shot and drop out once a view has received them.
 * Each command replays the method that built it.
 */
package mobi.quasatec.mvp.presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.Genre;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class GenreFilterViewState extends MvpViewState<GenreFilterPresenter.GenreFilterView> implements GenreFilterPresenter.GenreFilterView {

    @Override
    public void showLoading() {
        CloseGenreFilterCommand command = new CloseGenreFilterCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (GenreFilterPresenter.GenreFilterView view : views) {
            view.showLoading();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showGenreIds(List<String> values) {
        // The selection is delivered once: it waits if no view is attached and is removed after
        // delivery. A reattached view therefore gets the genre list again but not this selection.
        SetOldGenreSelectionCommand command = new SetOldGenreSelectionCommand(values);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (GenreFilterPresenter.GenreFilterView view : views) {
            view.showGenreIds(values);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showGenres(List<Genre> data) {
        ShowGenresCommand command = new ShowGenresCommand(data);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (GenreFilterPresenter.GenreFilterView view : views) {
            view.showGenres(data);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command is tagged "closeGenreFilter" but replays showLoading(). It is one-shot, so a
     * reattached view does not see loading again.
     */
    public class CloseGenreFilterCommand extends ViewCommand<GenreFilterPresenter.GenreFilterView> {
        public CloseGenreFilterCommand() {
            super("closeGenreFilter", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GenreFilterPresenter.GenreFilterView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * The command stores the list under the name selectedGenres and passes that same reference
     * back to showGenreIds().
     */
    public class SetOldGenreSelectionCommand extends ViewCommand<GenreFilterPresenter.GenreFilterView> {
        public final List<String> selectedGenres;

        public SetOldGenreSelectionCommand(List<String> selectedGenres) {
            super("setOldSelection", OneExecutionStateStrategy.class);
            this.selectedGenres = selectedGenres;
        }

        @Override
        public void apply(GenreFilterPresenter.GenreFilterView mvpView) {
            mvpView.showGenreIds(selectedGenres);
        }
    }

    public class ShowGenresCommand extends ViewCommand<GenreFilterPresenter.GenreFilterView> {
        public final List<Genre> data;

        public ShowGenresCommand(List<Genre> data) {
            // showGenres(a) then showGenres(b) leaves only b queued. Commands of other classes
            // queued between the two calls stay, because only a command of the same class is
            // replaced.
            super("showList", AddToEndSingleStrategy.class);
            this.data = data;
        }

        @Override
        public void apply(GenreFilterPresenter.GenreFilterView mvpView) {
            mvpView.showGenres(data);
        }
    }
}
