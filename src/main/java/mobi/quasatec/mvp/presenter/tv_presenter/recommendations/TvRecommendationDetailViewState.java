/*
 * Forwards three one-shot calls from the recommendation-detail presenter to its views:
 * openFilters, popDetailsController and showMovie. Each method queues a command with
 * OneExecutionStateStrategy through viewCommands.beforeApply. It returns if no view is attached,
 * so the command waits for the next attach. Otherwise it calls every attached view and then
 * afterApply, which removes the command.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TvRecommendationDetailViewState extends app.view.BaseViewState<TvRecommendationDetailPresenter.TvRecommendationDetailView> implements TvRecommendationDetailPresenter.TvRecommendationDetailView {
    public class OpenFiltersCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {

        public OpenFiltersCommand() {
            super("openFilters", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView mvpView) {
            mvpView.openFilters();
        }
    }

    @Override
    public void openFilters() {
        // A call made while detached runs once on the next attach. After that it is gone, so a
        // recreated view does not open the filters again.
        OpenFiltersCommand command = new OpenFiltersCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
            view.openFilters();
        }

        viewCommands.afterApply(command);
    }

    public class PopDetailsControllerCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {

        public PopDetailsControllerCommand() {
            super("popDetailsController", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView mvpView) {
            mvpView.popDetailsController();
        }
    }

    @Override
    public void popDetailsController() {
        // Example: popDetailsController called twice while detached queues two commands, and the
        // next attach replays both in order.
        PopDetailsControllerCommand command = new PopDetailsControllerCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
            view.popDetailsController();
        }

        viewCommands.afterApply(command);
    }

    public class OpenMovieCommand extends ViewCommand<TvRecommendationDetailPresenter.TvRecommendationDetailView> {

        public final Movie movie;

        public OpenMovieCommand(Movie movie) {
            // Keeps the Movie reference and passes it unchanged to showMovie when the command is
            // applied.
            super("openMovie", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public void apply(TvRecommendationDetailPresenter.TvRecommendationDetailView mvpView) {
            mvpView.showMovie(this.movie);
        }
    }

    @Override
    public void showMovie(Movie movie) {
        OpenMovieCommand command = new OpenMovieCommand(movie);
        viewCommands.beforeApply(command);

        // The view check comes after beforeApply so the movie is not lost when no view is
        // attached.
        if (hasNotView()) return;
        for (TvRecommendationDetailPresenter.TvRecommendationDetailView view : views) {
            view.showMovie(movie);
        }

        viewCommands.afterApply(command);
    }
}
