/*
 * Turns each call the recommendations presenter makes on its view into a Moxy command and forwards
 * it to every attached view. Each public method builds a command and passes it to
 * viewCommands.beforeApply. It returns if no view is attached; otherwise it calls the method on
 * each view and then calls afterApply, where the strategy drops one-shot commands once delivered.
 * The two showError overloads, one taking a String and one an int, go through separate command
 * classes that share the tag "showError" but differ in strategy.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.recommendations;

import java.util.List;

import mobi.quasatec.data.model.Movie;
import mobi.quasatec.data.model.response.Collection;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Mixes three strategies. Collections are appended and replayed on every attach. Navigation,
 * loading, error messages and connection errors are one-shot. Error codes are dropped when no
 * view is attached.
 */
public class CyreTorViewState extends MvpViewState<CyreTorPresenter.CyreTorView> implements CyreTorPresenter.CyreTorView {

    public class GetRecommendationsCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public final List<Collection> collections;

        public GetRecommendationsCommand(List<Collection> collections) {
            // Each call is appended and kept. After showCollections(A) and then
            // showCollections(B), a view that attaches gets showCollections(A) followed by
            // showCollections(B), ending on B.
            super("getRecommendations", AddToEndStrategy.class);
            this.collections = collections;
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.showCollections(this.collections);
        }
    }

    @Override
    public void showCollections(List<Collection> collections) {
        GetRecommendationsCommand command = new GetRecommendationsCommand(collections);
        // Queued before the view check so collections sent while detached reach the next view to
        // attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.showCollections(collections);
        }

        viewCommands.afterApply(command);
    }

    public class SetInitialFocusCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public SetInitialFocusCommand() {
            // This command is one-shot. Initial focus is set once, either now or on the next
            // attach, and is not restored after that.
            super("setInitialFocus", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.setInitialFocus();
        }
    }

    @Override
    public void setInitialFocus() {
        SetInitialFocusCommand command = new SetInitialFocusCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.setInitialFocus();
        }

        // afterApply is where a one-shot command leaves the queue. Returning early at the view
        // check skips it, which is why an undelivered command waits for the next attach.
        viewCommands.afterApply(command);
    }

    public class OpenDetailsCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public final Collection collection;

        public OpenDetailsCommand(Collection collection) {
            // Opening details is one-shot, so a view that reattaches after the call does not open
            // the same collection again.
            super("openDetails", OneExecutionStateStrategy.class);
            this.collection = collection;
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.showCollection(this.collection);
        }
    }

    @Override
    public void showCollection(Collection collection) {
        // The singular showCollection, unlike showCollections, is backed by a one-shot command and
        // is not replayed once delivered.
        OpenDetailsCommand command = new OpenDetailsCommand(collection);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.showCollection(collection);
        }

        viewCommands.afterApply(command);
    }

    public class ShowShimmerCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public final boolean visible;

        public ShowShimmerCommand(boolean visible) {
            // Loading changes are queued one by one until delivered. setLoading(true) then
            // setLoading(false) while detached are both replayed on attach, in that order, leaving
            // loading off.
            super("showShimmer", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.setLoading(this.visible);
        }
    }

    @Override
    public void setLoading(boolean visible) {
        ShowShimmerCommand command = new ShowShimmerCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.setLoading(visible);
        }

        viewCommands.afterApply(command);
    }

    public class ShowConnectionErrorCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public ShowConnectionErrorCommand() {
            // Takes no arguments; the command alone carries the event, which is queued while
            // detached and dropped after it runs.
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.showConnectionError();
        }
    }

    @Override
    public void showConnectionError() {
        ShowConnectionErrorCommand command = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.showConnectionError();
        }

        viewCommands.afterApply(command);
    }

    public class OpenMovieDetailCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public final Movie movie;

        public OpenMovieDetailCommand(Movie movie) {
            // Navigation to a movie runs once per call; it is not repeated when a view is
            // recreated.
            super("openMovieDetail", OneExecutionStateStrategy.class);
            this.movie = movie;
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.showMovie(this.movie);
        }
    }

    @Override
    public void showMovie(Movie movie) {
        OpenMovieDetailCommand command = new OpenMovieDetailCommand(movie);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.showMovie(movie);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorMessageCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public final String message;

        public ShowErrorMessageCommand(String message) {
            // An error message is shown once, either now or on the next attach, and is not
            // replayed after that.
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.showError(this.message);
        }
    }

    @Override
    public void showError(String error) {
        // The String overload; its command is one-shot, unlike the int overload below.
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    public class ShowErrorCodeCommand extends ViewCommand<CyreTorPresenter.CyreTorView> {

        public final int errorCode;

        public ShowErrorCodeCommand(int errorCode) {
            // SkipStrategy leaves the queue unchanged in both beforeApply and afterApply. An error
            // code therefore reaches only views attached at the moment of the call and is not
            // replayed later.
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CyreTorPresenter.CyreTorView mvpView) {
            mvpView.showError(this.errorCode);
        }
    }

    @Override
    public void showError(int errorCode) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode);
        viewCommands.beforeApply(command);

        // With no view attached the code is simply lost here, since nothing was queued for it.
        if (hasNotView()) return;
        for (CyreTorPresenter.CyreTorView view : views) {
            view.showError(errorCode);
        }

        viewCommands.afterApply(command);
    }
}
