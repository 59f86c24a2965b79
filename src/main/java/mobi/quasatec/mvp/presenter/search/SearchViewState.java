/*
 * Records each SearchPresenter.SearchView call as a Moxy ViewCommand, forwards it to every
 * attached view, and keeps or discards it by strategy, so a view attaching later sees only what
 * was kept. Each method builds its command, queues it with beforeApply, stops if no view is
 * attached, calls the same method on each view, then calls afterApply. Seven commands use
 * SkipStrategy and are lost while no view is attached. Four use OneExecutionStateStrategy and run
 * once, now or on the next attach. The last-views command keeps every call, and three commands
 * keep only their newest call.
 */
package mobi.quasatec.mvp.presenter.search;

public class SearchViewState extends moxy.viewstate.MvpViewState<mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView> implements mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView {
    
    @java.lang.Override()
    public void setLoading(boolean isLoading, android.content.Context context, boolean isSearchScreen) {
        // ShowStartOrSearchScreenCommand uses AddToEndSingleStrategy. After setLoading(true, ctx,
        // false) and then setLoading(false, ctx, true), only the second stays queued, so a view
        // attaching later gets just (false, ctx, true).
        mobi.quasatec.mvp.presenter.search.SearchViewState.ShowStartOrSearchScreenCommand showStartOrSearchScreenCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.ShowStartOrSearchScreenCommand(isLoading, context, isSearchScreen);
        // beforeApply drops any queued command of the same class before appending this one, even
        // when no view is attached.
        this.viewCommands.beforeApply(showStartOrSearchScreenCommand);
        
        // Returning here keeps the queued command, which is replayed when a view attaches.
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.setLoading(isLoading, context, isSearchScreen);
        }
        // afterApply does not remove an add-to-end-single command, so the latest loading state
        // stays available for every later attach.
        this.viewCommands.afterApply(showStartOrSearchScreenCommand);
    }
    
    @java.lang.Override()
    public void showLastViews(java.util.List<mobi.quasatec.data.model.Movie> movies) {
        // ShowLastViewsCommand is append-only: every movies list passed here stays queued, and
        // each attach replays them all in call order, oldest first.
        mobi.quasatec.mvp.presenter.search.SearchViewState.ShowLastViewsCommand showLastViewsCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.ShowLastViewsCommand(movies);
        this.viewCommands.beforeApply(showLastViewsCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showLastViews(movies);
        }
        this.viewCommands.afterApply(showLastViewsCommand);
    }
    
    @java.lang.Override()
    public void showMovie(mobi.quasatec.data.model.Movie movie) {
        // OpenMovieControllerCommand carries showMovie and is one-shot, so a movie opened while
        // detached opens once on the next attach.
        mobi.quasatec.mvp.presenter.search.SearchViewState.OpenMovieControllerCommand openMovieControllerCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.OpenMovieControllerCommand(movie);
        this.viewCommands.beforeApply(openMovieControllerCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showMovie(movie);
        }
        this.viewCommands.afterApply(openMovieControllerCommand);
    }
    
    @java.lang.Override()
    public void showEmpty() {
        // OnEmptyQueriesCommand uses SkipStrategy: the call reaches only the views attached right
        // now and leaves nothing in the queue.
        mobi.quasatec.mvp.presenter.search.SearchViewState.OnEmptyQueriesCommand onEmptyQueriesCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.OnEmptyQueriesCommand();
        this.viewCommands.beforeApply(onEmptyQueriesCommand);
        
        // For skip commands, this early return means the call is discarded entirely, not deferred.
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showEmpty();
        }
        this.viewCommands.afterApply(onEmptyQueriesCommand);
    }
    
    @java.lang.Override()
    public void showSimilarMovies(java.util.List<mobi.quasatec.data.model.Movie> items, java.lang.String message, java.lang.String searchQuery) {
        // OnIncorrectSearchQueryCommand keeps items, message and searchQuery together and delivers
        // them once, now or on the next attach.
        mobi.quasatec.mvp.presenter.search.SearchViewState.OnIncorrectSearchQueryCommand onIncorrectSearchQueryCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.OnIncorrectSearchQueryCommand(items, message, searchQuery);
        this.viewCommands.beforeApply(onIncorrectSearchQueryCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            // Every attached view receives all three arguments in the same order.
            view.showSimilarMovies(items, message, searchQuery);
        }
        this.viewCommands.afterApply(onIncorrectSearchQueryCommand);
    }
    
    @java.lang.Override()
    public void setPagingLoading(boolean isLoading) {
        // ShowLoadingCommand is skip-only, so a paging spinner change made while no view is
        // attached is never shown, and a reattached view does not restore it.
        mobi.quasatec.mvp.presenter.search.SearchViewState.ShowLoadingCommand showLoadingCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.ShowLoadingCommand(isLoading);
        this.viewCommands.beforeApply(showLoadingCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.setPagingLoading(isLoading);
        }
        this.viewCommands.afterApply(showLoadingCommand);
    }
    
    @java.lang.Override()
    public void showPagingData(androidx.paging.PagingData<mobi.quasatec.data.model.Movie> pagingData) {
        // Only the latest PagingData passed is kept. On attach, that instance alone is replayed.
        mobi.quasatec.mvp.presenter.search.SearchViewState.AttachPagingDataCommand attachPagingDataCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.AttachPagingDataCommand(pagingData);
        this.viewCommands.beforeApply(attachPagingDataCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            // Every attached view receives the same PagingData instance.
            view.showPagingData(pagingData);
        }
        this.viewCommands.afterApply(attachPagingDataCommand);
    }
    
    @java.lang.Override()
    public void showMovies(java.util.List<mobi.quasatec.data.model.Movie> items) {
        // ShowSuggestsCommand carries showMovies with SkipStrategy, so suggestion lists are shown
        // only to views attached at call time.
        mobi.quasatec.mvp.presenter.search.SearchViewState.ShowSuggestsCommand showSuggestsCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.ShowSuggestsCommand(items);
        this.viewCommands.beforeApply(showSuggestsCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showMovies(items);
        }
        this.viewCommands.afterApply(showSuggestsCommand);
    }
    
    @java.lang.Override()
    public void showInitialState() {
        // CallKeyboardCommand carries showInitialState with SkipStrategy, so the initial state is
        // not restored from the queue on attach.
        mobi.quasatec.mvp.presenter.search.SearchViewState.CallKeyboardCommand callKeyboardCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.CallKeyboardCommand();
        this.viewCommands.beforeApply(callKeyboardCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showInitialState();
        }
        this.viewCommands.afterApply(callKeyboardCommand);
    }
    
    @java.lang.Override()
    public void showCollection(mobi.quasatec.data.model.response.Collection collection) {
        // ShowCollectionCommand is skip-only, so a collection request made while detached is
        // dropped.
        mobi.quasatec.mvp.presenter.search.SearchViewState.ShowCollectionCommand showCollectionCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.ShowCollectionCommand(collection);
        this.viewCommands.beforeApply(showCollectionCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showCollection(collection);
        }
        this.viewCommands.afterApply(showCollectionCommand);
    }
    
    @java.lang.Override()
    public void clearResults() {
        // ClearSearchFieldCommand carries clearResults and is skip-only, so a clear requested
        // while detached does not reach a later view.
        mobi.quasatec.mvp.presenter.search.SearchViewState.ClearSearchFieldCommand clearSearchFieldCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.ClearSearchFieldCommand();
        this.viewCommands.beforeApply(clearSearchFieldCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.clearResults();
        }
        this.viewCommands.afterApply(clearSearchFieldCommand);
    }
    
    @java.lang.Override()
    public void showPlaceholder(android.content.Context context) {
        // The Context is stored in an add-to-end-single command. Only the latest is kept and
        // passed again on every attach.
        mobi.quasatec.mvp.presenter.search.SearchViewState.OnEmptySuggestsCommand onEmptySuggestsCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.OnEmptySuggestsCommand(context);
        this.viewCommands.beforeApply(onEmptySuggestsCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showPlaceholder(context);
        }
        this.viewCommands.afterApply(onEmptySuggestsCommand);
    }
    
    @java.lang.Override()
    public void showLastQueries(java.util.List<java.lang.String> queries, android.content.Context context) {
        // ShowRecentQueryCommand uses SkipStrategy and is never stored, so recent queries are not
        // replayed to a view that attaches later.
        mobi.quasatec.mvp.presenter.search.SearchViewState.ShowRecentQueryCommand showRecentQueryCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.ShowRecentQueryCommand(queries, context);
        this.viewCommands.beforeApply(showRecentQueryCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showLastQueries(queries, context);
        }
        this.viewCommands.afterApply(showRecentQueryCommand);
    }
    
    @java.lang.Override()
    public void onError(java.lang.String errorMessage) {
        // OnSearchErrorCommand uses the tag onError and is one-shot, so an error reported while
        // detached appears once after attach.
        mobi.quasatec.mvp.presenter.search.SearchViewState.OnSearchErrorCommand onSearchErrorCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.OnSearchErrorCommand(errorMessage);
        this.viewCommands.beforeApply(onSearchErrorCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.onError(errorMessage);
        }
        this.viewCommands.afterApply(onSearchErrorCommand);
    }
    
    @java.lang.Override()
    public void showNotFound(android.content.Context context) {
        // OnEmptyResultCommand is one-shot, and the Context it holds stays referenced until the
        // command has been applied and removed.
        mobi.quasatec.mvp.presenter.search.SearchViewState.OnEmptyResultCommand onEmptyResultCommand = new mobi.quasatec.mvp.presenter.search.SearchViewState.OnEmptyResultCommand(context);
        this.viewCommands.beforeApply(onEmptyResultCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView view : this.views) {
            view.showNotFound(context);
        }
        // afterApply removes the one-shot command, so the not-found state is not shown again on a
        // later reattach.
        this.viewCommands.afterApply(onEmptyResultCommand);
    }
    
    public class CallKeyboardCommand extends moxy.viewstate.ViewCommand {
        
        public CallKeyboardCommand() {
            // Under SkipStrategy, beforeApply and afterApply leave the queue unchanged.
            super("callKeyboard", moxy.viewstate.strategy.SkipStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showInitialState();
        }
    }
    
    /**
     * Takes no arguments, and its apply calls showEmpty.
     */
    public class OnEmptyQueriesCommand extends moxy.viewstate.ViewCommand {
        
        public OnEmptyQueriesCommand() {
            super("onEmptyQueries", moxy.viewstate.strategy.SkipStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showEmpty();
        }
    }
    
    /**
     * The list is delivered directly and never kept by the queue.
     */
    public class ShowSuggestsCommand extends moxy.viewstate.ViewCommand {
        public final java.util.List<mobi.quasatec.data.model.Movie> items;
        
        public ShowSuggestsCommand(java.util.List<mobi.quasatec.data.model.Movie> items) {
            super("showSuggests", moxy.viewstate.strategy.SkipStrategy.class);
    this.items = items;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showMovies(items);
        }
    }
    
    public class ShowCollectionCommand extends moxy.viewstate.ViewCommand {
        public final mobi.quasatec.data.model.response.Collection collection;
        
        public ShowCollectionCommand(mobi.quasatec.data.model.response.Collection collection) {
            super("showCollection", moxy.viewstate.strategy.SkipStrategy.class);
    this.collection = collection;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showCollection(collection);
        }
    }
    
    public class OnEmptyResultCommand extends moxy.viewstate.ViewCommand {
        /**
         * The Context given to showNotFound, passed back unchanged when the queued command is
         * applied.
         */
        public final android.content.Context context;
        
        public OnEmptyResultCommand(android.content.Context context) {
            super("onEmptyResult", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.context = context;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showNotFound(context);
        }
    }
    
    public class OnIncorrectSearchQueryCommand extends moxy.viewstate.ViewCommand {
        public final java.util.List<mobi.quasatec.data.model.Movie> items;
        public final java.lang.String message;
        public final java.lang.String searchQuery;
        
        public OnIncorrectSearchQueryCommand(java.util.List<mobi.quasatec.data.model.Movie> items, java.lang.String message, java.lang.String searchQuery) {
            // OneExecutionStateStrategy: beforeApply queues the command and afterApply removes it
            // once the view has received all three values.
            super("onIncorrectSearchQuery", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.items = items;
    this.message = message;
    this.searchQuery = searchQuery;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showSimilarMovies(items, message, searchQuery);
        }
    }
    
    public class ShowLoadingCommand extends moxy.viewstate.ViewCommand {
        public final boolean isLoading;
        
        public ShowLoadingCommand(boolean isLoading) {
            // SkipStrategy, so isLoading is only ever delivered directly from setPagingLoading.
            super("showLoading", moxy.viewstate.strategy.SkipStrategy.class);
    this.isLoading = isLoading;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).setPagingLoading(isLoading);
        }
    }
    
    /**
     * Holds all three setLoading arguments, so a replay calls setLoading with the same
     * combination.
     */
    public class ShowStartOrSearchScreenCommand extends moxy.viewstate.ViewCommand {
        public final boolean isLoading;
        public final android.content.Context context;
        public final boolean isSearchScreen;
        
        public ShowStartOrSearchScreenCommand(boolean isLoading, android.content.Context context, boolean isSearchScreen) {
            // AddToEndSingleStrategy matches on command class, so any earlier
            // ShowStartOrSearchScreenCommand is removed when a new one is queued.
            super("showStartOrSearchScreen", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
    this.isLoading = isLoading;
    this.context = context;
    this.isSearchScreen = isSearchScreen;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).setLoading(isLoading, context, isSearchScreen);
        }
    }
    
    public class ShowLastViewsCommand extends moxy.viewstate.ViewCommand {
        public final java.util.List<mobi.quasatec.data.model.Movie> items;
        
        public ShowLastViewsCommand(java.util.List<mobi.quasatec.data.model.Movie> items) {
            // AddToEndStrategy: each instance stays queued after delivery, so a view attaching
            // after three calls receives three showLastViews calls.
            super("showLastViews", moxy.viewstate.strategy.AddToEndStrategy.class);
    this.items = items;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showLastViews(items);
        }
    }
    
    public class ClearSearchFieldCommand extends moxy.viewstate.ViewCommand {
        
        public ClearSearchFieldCommand() {
            super("clearSearchField", moxy.viewstate.strategy.SkipStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).clearResults();
        }
    }
    
    /**
     * Add-to-end-single, so only the latest placeholder call and its Context stay queued and replay
     * on every attach.
     */
    public class OnEmptySuggestsCommand extends moxy.viewstate.ViewCommand {
        /**
         * The Context passed back to showPlaceholder whenever this command is replayed.
         */
        public final android.content.Context context;
        
        public OnEmptySuggestsCommand(android.content.Context context) {
            super("onEmptySuggests", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
    this.context = context;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showPlaceholder(context);
        }
    }
    
    public class ShowRecentQueryCommand extends moxy.viewstate.ViewCommand {
        public final java.util.List<java.lang.String> queries;
        public final android.content.Context context;
        
        public ShowRecentQueryCommand(java.util.List<java.lang.String> queries, android.content.Context context) {
            super("showRecentQuery", moxy.viewstate.strategy.SkipStrategy.class);
    this.queries = queries;
    this.context = context;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showLastQueries(queries, context);
        }
    }
    
    public class OnSearchErrorCommand extends moxy.viewstate.ViewCommand {
        /**
         * Passed unchanged to the view's onError.
         */
        public final java.lang.String errorMessage;
        
        public OnSearchErrorCommand(java.lang.String errorMessage) {
            // One-shot: removed from the queue after it has been applied once.
            super("onError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.errorMessage = errorMessage;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).onError(errorMessage);
        }
    }
    
    public class OpenMovieControllerCommand extends moxy.viewstate.ViewCommand {
        public final mobi.quasatec.data.model.Movie movie;
        
        public OpenMovieControllerCommand(mobi.quasatec.data.model.Movie movie) {
            // One-shot, so the movie screen opens once rather than on every reattach.
            super("openMovieController", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
    this.movie = movie;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showMovie(movie);
        }
    }
    
    /**
     * Add-to-end-single. Only the latest PagingData stays referenced by the queue after delivery.
     */
    public class AttachPagingDataCommand extends moxy.viewstate.ViewCommand {
        public final androidx.paging.PagingData<mobi.quasatec.data.model.Movie> pagingData;
        
        public AttachPagingDataCommand(androidx.paging.PagingData<mobi.quasatec.data.model.Movie> pagingData) {
            super("attachPagingData", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
    this.pagingData = pagingData;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.search.SearchPresenter.SearchView) mvpView).showPagingData(pagingData);
        }
    }
}
