/*
 * Records each RecommendationsPresenter.RecommendationsView call as a Moxy ViewCommand, forwards
 * it to every attached view, and keeps it queued according to its strategy so views that attach
 * later can be replayed. Every method follows the same order: build the command, queue it with
 * beforeApply, return if no view is attached, call the method on each view, then call afterApply.
 * The two list calls, showCollections and showRecommendations, use AddToEndStrategy and stay in
 * the queue. The other five use OneExecutionStateStrategy and are delivered once.
 */
package mobi.quasatec.mvp.presenter.recommendations;

public class RecommendationsViewState extends moxy.viewstate.MvpViewState<mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView> implements mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView {
    
    @java.lang.Override()
    public void showCollections(java.util.List<mobi.quasatec.data.model.response.Collection> collections) {
        // GetRecommendationsCommand carries showCollections under AddToEndStrategy, so every list
        // passed here stays referenced by the queue and is replayed in call order on each attach.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.GetRecommendationsCommand getRecommendationsCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.GetRecommendationsCommand(collections);
        this.viewCommands.beforeApply(getRecommendationsCommand);
        
        // With no view attached the method stops here, but the command is already queued and
        // reaches the first view that attaches.
        if (hasNotView())
            return;
        // Each attached view receives the same list instance.
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showCollections(collections);
        }
        // For add-to-end commands, afterApply leaves the entry queued. After calls with lists A
        // then B, a new view gets showCollections(A) followed by showCollections(B).
        this.viewCommands.afterApply(getRecommendationsCommand);
    }
    
    @java.lang.Override()
    public void showCollection(mobi.quasatec.data.model.response.Collection collection) {
        // OpenDetailsCommand carries showCollection and is one-shot, so opening a collection is
        // not repeated after a reattach.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.OpenDetailsCommand openDetailsCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.OpenDetailsCommand(collection);
        this.viewCommands.beforeApply(openDetailsCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showCollection(collection);
        }
        this.viewCommands.afterApply(openDetailsCommand);
    }
    
    @java.lang.Override()
    public void showRecommendations(java.util.List<mobi.quasatec.data.model.Movie> items) {
        // GetMoviesForCarouselCommand carries showRecommendations and, like the collections
        // command, is append-only, so each items list stays queued.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.GetMoviesForCarouselCommand getMoviesForCarouselCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.GetMoviesForCarouselCommand(items);
        this.viewCommands.beforeApply(getMoviesForCarouselCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showRecommendations(items);
        }
        this.viewCommands.afterApply(getMoviesForCarouselCommand);
    }
    
    @java.lang.Override()
    public void hideProgress() {
        // DisableRefreshCommand carries this call, and its apply calls hideProgress.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.DisableRefreshCommand disableRefreshCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.DisableRefreshCommand();
        this.viewCommands.beforeApply(disableRefreshCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView view : this.views) {
            view.hideProgress();
        }
        this.viewCommands.afterApply(disableRefreshCommand);
    }
    
    @java.lang.Override()
    public void setLoading(boolean isLoading) {
        // ShowShimmerCommand is one-shot, so calls made while detached queue up in order.
        // setLoading(true) then setLoading(false) both run on the next attach, ending with false,
        // and are then removed.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.ShowShimmerCommand showShimmerCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.ShowShimmerCommand(isLoading);
        this.viewCommands.beforeApply(showShimmerCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView view : this.views) {
            view.setLoading(isLoading);
        }
        this.viewCommands.afterApply(showShimmerCommand);
    }
    
    @java.lang.Override()
    public void onError(java.lang.String message) {
        // OnErrorCommand holds the message, so an error raised while detached is shown once after
        // attach rather than dropped.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.OnErrorCommand onErrorCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.OnErrorCommand(message);
        this.viewCommands.beforeApply(onErrorCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView view : this.views) {
            view.onError(message);
        }
        this.viewCommands.afterApply(onErrorCommand);
    }
    
    @java.lang.Override()
    public void showRecommendedMovie(mobi.quasatec.data.model.Movie movie) {
        // OpenMovieDetailCommand carries showRecommendedMovie and is one-shot.
        mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.OpenMovieDetailCommand openMovieDetailCommand = new mobi.quasatec.mvp.presenter.recommendations.RecommendationsViewState.OpenMovieDetailCommand(movie);
        this.viewCommands.beforeApply(openMovieDetailCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView view : this.views) {
            view.showRecommendedMovie(movie);
        }
        this.viewCommands.afterApply(openMovieDetailCommand);
    }
    
    public class GetRecommendationsCommand extends moxy.viewstate.ViewCommand {
        public final java.util.List<mobi.quasatec.data.model.response.Collection> collections;
        
        public GetRecommendationsCommand(java.util.List<mobi.quasatec.data.model.response.Collection> collections) {
            // AddToEndStrategy adds each instance to the end of the queue and does not remove it
            // after delivery.
            super("getRecommendations", moxy.viewstate.strategy.AddToEndStrategy.class);
    this.collections = collections;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView) mvpView).showCollections(collections);
        }
    }
    
    public class ShowShimmerCommand extends moxy.viewstate.ViewCommand {
        public final boolean isLoading;
        
        public ShowShimmerCommand(boolean isLoading) {
            // isLoading is kept so a replay after attach passes the value given at call time.
            super("showShimmer", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.isLoading = isLoading;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView) mvpView).setLoading(isLoading);
        }
    }
    
    public class OnErrorCommand extends moxy.viewstate.ViewCommand {
        public final java.lang.String message;
        
        public OnErrorCommand(java.lang.String message) {
            // OneExecutionStateStrategy removes this command once the message has been applied to
            // a view.
            super("onError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.message = message;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView) mvpView).onError(message);
        }
    }
    
    public class GetMoviesForCarouselCommand extends moxy.viewstate.ViewCommand {
        public final java.util.List<mobi.quasatec.data.model.Movie> items;
        
        public GetMoviesForCarouselCommand(java.util.List<mobi.quasatec.data.model.Movie> items) {
            // AddToEndStrategy, so each items list is replayed on every attach, with older lists
            // first.
            super("getMoviesForCarousel", moxy.viewstate.strategy.AddToEndStrategy.class);
    this.items = items;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView) mvpView).showRecommendations(items);
        }
    }
    
    public class OpenDetailsCommand extends moxy.viewstate.ViewCommand {
        public final mobi.quasatec.data.model.response.Collection collection;
        
        public OpenDetailsCommand(mobi.quasatec.data.model.response.Collection collection) {
            // One-shot: the collection is shown once, either on the views attached now or on the
            // next one to attach.
            super("openDetails", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.collection = collection;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView) mvpView).showCollection(collection);
        }
    }
    
    public class OpenMovieDetailCommand extends moxy.viewstate.ViewCommand {
        public final mobi.quasatec.data.model.Movie movie;
        
        public OpenMovieDetailCommand(mobi.quasatec.data.model.Movie movie) {
            super("openMovieDetail", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.movie = movie;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView) mvpView).showRecommendedMovie(movie);
        }
    }
    
    public class DisableRefreshCommand extends moxy.viewstate.ViewCommand {
        
        public DisableRefreshCommand() {
            // One-shot, like the other no-argument commands here.
            super("disableRefresh", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter.RecommendationsView) mvpView).hideProgress();
        }
    }
}
