/*
 * Records the three RecommendationDetailPresenter.RecommendationDetailView calls as Moxy
 * ViewCommands and forwards them to the attached views. Each call follows the same order: queue,
 * check for a view, deliver, then afterApply. All three commands use OneExecutionStateStrategy, so
 * each call reaches a view once, either immediately or on the next attach if none is attached.
 */
package mobi.quasatec.mvp.presenter.recommendations;

public class RecommendationDetailViewState extends app.view.BaseViewState<mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView> implements mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView {
    
    @java.lang.Override()
    public void showLoading() {
        // PopDetailsControllerCommand carries this call, and its apply calls showLoading on the
        // view.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailViewState.PopDetailsControllerCommand popDetailsControllerCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailViewState.PopDetailsControllerCommand();
        // The command is queued before checking for views, so a call made while detached is not
        // lost.
        this.viewCommands.beforeApply(popDetailsControllerCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.showLoading();
        }
        // afterApply lets the one-shot strategy drop the delivered command, so it is not repeated
        // on reattach.
        this.viewCommands.afterApply(popDetailsControllerCommand);
    }
    
    @java.lang.Override()
    public void showPlayer() {
        // OpenFiltersCommand carries this call, and its apply calls showPlayer.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailViewState.OpenFiltersCommand openFiltersCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailViewState.OpenFiltersCommand();
        this.viewCommands.beforeApply(openFiltersCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.showPlayer();
        }
        this.viewCommands.afterApply(openFiltersCommand);
    }
    
    @java.lang.Override()
    public void showMovie(mobi.quasatec.data.model.Movie movie) {
        // The Movie reference is stored in the command, and a replay passes that same object to
        // showMovie.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailViewState.OpenMovieCommand openMovieCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailViewState.OpenMovieCommand(movie);
        this.viewCommands.beforeApply(openMovieCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView view : this.views) {
            view.showMovie(movie);
        }
        this.viewCommands.afterApply(openMovieCommand);
    }
    
    /**
     * Holds the movie in a public final field for as long as the command stays queued.
     */
    public class OpenMovieCommand extends moxy.viewstate.ViewCommand {
        public final mobi.quasatec.data.model.Movie movie;
        
        public OpenMovieCommand(mobi.quasatec.data.model.Movie movie) {
            // One-shot: a movie opened while no view is attached is shown once after the next
            // attach, then removed from the queue.
            super("openMovie", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.movie = movie;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView) mvpView).showMovie(movie);
        }
    }
    
    public class OpenFiltersCommand extends moxy.viewstate.ViewCommand {
        
        public OpenFiltersCommand() {
            super("openFilters", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView) mvpView).showPlayer();
        }
    }
    
    public class PopDetailsControllerCommand extends moxy.viewstate.ViewCommand {
        
        public PopDetailsControllerCommand() {
            super("popDetailsController", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter.RecommendationDetailView) mvpView).showLoading();
        }
    }
}
