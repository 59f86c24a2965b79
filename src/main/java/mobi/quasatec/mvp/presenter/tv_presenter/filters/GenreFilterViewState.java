/*
 * Handles the genre filter's view calls, showing the genre list with the selected genres and
 * resetting it, through Moxy's view state. Each call becomes a command that is offered to the
 * queue, sent to every attached view and then confirmed with afterApply. Selection is tracked by
 * genre name strings rather than by ids.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.filters;

import java.util.List;

import mobi.quasatec.data.model.Genre;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class GenreFilterViewState extends MvpViewState<TvGenreFilterPresenter.GenreFilterView> implements TvGenreFilterPresenter.GenreFilterView {

    @Override
    public void resetGenres() {
        GenreFilterViewState.CloseCommand closeCommand = new GenreFilterViewState.CloseCommand();
        // The reset is queued before the view check, so it is not lost when no genre view is
        // attached.
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()){
            return;
        }

        for (TvGenreFilterPresenter.GenreFilterView v : views) {
            v.resetGenres();
        }
        this.viewCommands.afterApply(closeCommand);
    }

    @Override
    public void showGenres(List<Genre> genres, List<String> selectedGengresNames) {
        // The command keeps a reference to both lists, so changes made to them after this call
        // also show up in a later replay.
        GenreFilterViewState.ShowGenresCommand showCommand = new GenreFilterViewState.ShowGenresCommand(genres, selectedGengresNames);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()){
            return;
        }

        for (TvGenreFilterPresenter.GenreFilterView v : views) {
            v.showGenres(genres, selectedGengresNames);
        }
        this.viewCommands.afterApply(showCommand);
    }

    public class CloseCommand extends ViewCommand<TvGenreFilterPresenter.GenreFilterView> {

        public CloseCommand() {
            // This tag differs from "showList", so a pending reset and the stored genre list sit
            // side by side. They are replayed in queue order, for example the list first and then
            // the reset.
            super("closeGenreFilter", OneExecutionStateStrategy.class);
        }

        public void apply(TvGenreFilterPresenter.GenreFilterView view) {
            view.resetGenres();
        }
    }

    public class ShowGenresCommand extends ViewCommand<TvGenreFilterPresenter.GenreFilterView> {

        public final List<Genre> genres;
        public final List<String> selectedNames;

        public ShowGenresCommand(List<Genre> genres, List<String> selectedNames) {
            super("showList", AddToEndSingleStrategy.class);
            this.genres = genres;
            this.selectedNames = selectedNames;
        }

        public void apply(TvGenreFilterPresenter.GenreFilterView view) {
            view.showGenres(genres, selectedNames);
        }
    }
}
