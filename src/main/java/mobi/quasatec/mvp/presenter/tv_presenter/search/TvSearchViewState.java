/*
 * Records and forwards the search-screen view calls with the same pattern. Each method builds a
 * nested command and passes it to the inherited viewCommands queue. It dispatches the command to
 * every attached view unless none is attached, then calls afterApply. The base class
 * app.view.BaseViewState supplies the viewCommands, views and hasNotView members used here.
 * Popular queries keep only the latest entry, suggestion lists are appended without replacement,
 * error codes are skipped, and the other seven commands run once.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.search;

import android.content.Context;

import java.util.List;

import mobi.quasatec.data.model.Movie;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class TvSearchViewState extends app.view.BaseViewState<TvSearchPresenter.TvSearchView> implements TvSearchPresenter.TvSearchView{

    /**
     * Takes no arguments; apply only calls the view's onEmptySuggests.
     */
    public class OnEmptySuggestsCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public OnEmptySuggestsCommand() {
            super("onEmptySuggests", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.onEmptySuggests();
        }
    }

    @Override
    public void onEmptySuggests() {
        TvSearchViewState.OnEmptySuggestsCommand command = new TvSearchViewState.OnEmptySuggestsCommand();
        // Queuing before the view check lets a call made with no view attached reach the next
        // attached view once.
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.onEmptySuggests();
        }
        // Removes the delivered one-execution entry so the notice is not repeated on a later
        // reattach.
        viewCommands.afterApply(command);
    }

    /**
     * The tag "openMovieController" differs from the view method showMovie. With one-execution, a
     * movie opened while no view is attached is shown once on attach and not again after that.
     */
    public class OpenMovieCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final Movie movie;
        public OpenMovieCommand(Movie movie) {
            super("openMovieController", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showMovie(movie);
        }
    }

    @Override
    public void showMovie(Movie movie) {
        TvSearchViewState.OpenMovieCommand command = new TvSearchViewState.OpenMovieCommand(movie);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.showMovie(movie);
        }
        viewCommands.afterApply(command);
    }

    /**
     * With add-to-end-single, each call replaces the earlier popular-query command. The newest
     * list and its Context are replayed to every view that attaches later.
     */
    public class ShowPopularQueriesCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final List<String> popularQueries;
        public final Context context;
        public ShowPopularQueriesCommand(List<String> popularQueries, Context context) {
            super("showPopularQueries", AddToEndSingleStrategy.class);
            this.popularQueries = popularQueries;
            this.context = context;
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showPopularQueries(popularQueries, context);
        }
    }

    @Override
    public void showPopularQueries(List<String> popularQueries, Context context) {
        TvSearchViewState.ShowPopularQueriesCommand command =
                new TvSearchViewState.ShowPopularQueriesCommand(popularQueries, context);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            // afterApply below leaves this entry in the queue, unlike the one-execution commands
            // in this class.
            element.showPopularQueries(popularQueries, context);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Holds the query for showQuery; its tag is "openSearchResultsController".
     */
    public class OpenSearchResultsCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final String query;
        public OpenSearchResultsCommand(String query) {
            super("openSearchResultsController", OneExecutionStateStrategy.class);
            this.query = query;
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showQuery(query);
        }
    }

    @Override
    public void showQuery(String query) {
        TvSearchViewState.OpenSearchResultsCommand command =
                new TvSearchViewState.OpenSearchResultsCommand(query);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.showQuery(query);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments and is delivered once, so a clear requested while no view is attached
     * happens on the next attach.
     */
    public class ClearSearchFieldCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public ClearSearchFieldCommand() {
            super("clearSearchField", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.clearSearchField();
        }
    }

    @Override
    public void clearSearchField() {
        TvSearchViewState.ClearSearchFieldCommand command =
                new TvSearchViewState.ClearSearchFieldCommand();
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.clearSearchField();
        }
        viewCommands.afterApply(command);
    }

    public class ShowConnectionErrorCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showConnectionError();
        }
    }

    @Override
    public void showConnectionError() {
        TvSearchViewState.ShowConnectionErrorCommand command =
                new TvSearchViewState.ShowConnectionErrorCommand();
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.showConnectionError();
        }
        viewCommands.afterApply(command);
    }

    /**
     * With the skip strategy, an error code raised while no view is attached is dropped and never
     * replayed.
     */
    public class ShowErrorCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final int errorCode;
        public ShowErrorCommand(int errorCode) {
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showError(errorCode);
        }
    }

    @Override
    public void showError(int errorCode) {
        TvSearchViewState.ShowErrorCommand command =
                new TvSearchViewState.ShowErrorCommand(errorCode);
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.showError(errorCode);
        }
        viewCommands.afterApply(command);
    }

    /**
     * With the add-to-end strategy, every call is kept. For example, three searches made before a
     * view attaches queue three commands, and that view receives all three in call order, ending
     * with the third.
     */
    public class ShowSuggestsCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final List<Movie> suggests;
        public final String query;
        public final Context context;
        public ShowSuggestsCommand(List<Movie> suggests, String query, Context context) {
            super("showSuggests", AddToEndStrategy.class);
            this.suggests = suggests;
            this.query = query;
            this.context = context;
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showSearchResults(suggests, query, context);
        }
    }

    /**
     * The method named showSearchResults wraps a ShowSuggestsCommand; both names refer to this
     * same call.
     */
    @Override
    public void showSearchResults(List<Movie> suggests, String query, Context context) {
        TvSearchViewState.ShowSuggestsCommand command =
                new TvSearchViewState.ShowSuggestsCommand(suggests, query, context);

        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.showSearchResults(suggests, query, context);
        }
        viewCommands.afterApply(command);
    }

    /**
     * The class and tag refer to recent queries, while apply calls the view's showLastQuery with
     * the list and Context.
     */
    public class ShowRecentQueryCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public final List<String> recentQueries;
        public final Context context;
        public ShowRecentQueryCommand(List<String> recentQueries, Context context) {
            super("showRecentQuery", OneExecutionStateStrategy.class);
            this.recentQueries = recentQueries;
            this.context = context;
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.showLastQuery(recentQueries, context);
        }
    }

    @Override
    public void showLastQuery(List<String> recentQueries, Context context) {
        TvSearchViewState.ShowRecentQueryCommand command =
                new TvSearchViewState.ShowRecentQueryCommand(recentQueries, context);
        // One-execution: a recent-query list sent with no view attached is delivered once on
        // attach and then removed.
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.showLastQuery(recentQueries, context);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments; apply only calls the view's onEmptyResult, and the call is delivered
     * once.
     */
    public class OnEmptyResultCommand extends ViewCommand<TvSearchPresenter.TvSearchView> {
        public OnEmptyResultCommand() {
            super("onEmptyResult", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvSearchPresenter.TvSearchView mvpView) {
            mvpView.onEmptyResult();
        }
    }

    @Override
    public void onEmptyResult() {
        TvSearchViewState.OnEmptyResultCommand command =
                new TvSearchViewState.OnEmptyResultCommand();
        viewCommands.beforeApply(command);

        if(hasNotView())
            return;

        for(TvSearchPresenter.TvSearchView element: views) {
            element.onEmptyResult();
        }
        viewCommands.afterApply(command);
    }



}
