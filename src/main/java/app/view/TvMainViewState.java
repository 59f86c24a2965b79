package app.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The TvMainView commands, with the strategies TvMainView declares.
 */
public class TvMainViewState extends MvpViewState<TvMainView> implements TvMainView {

    @Override
    public void showConnectionError() {
        apply(new ShowConnectionErrorCommand());
    }

    @Override
    public void showErrorCode(int message) {
        apply(new ShowErrorCodeCommand(message));
    }

    @Override
    public void openCatalog() {
        apply(new OpenCatalogCommand());
    }

    private void apply(ViewCommand<TvMainView> command) {
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (TvMainView view : this.views) {
            command.apply(view);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowConnectionErrorCommand extends ViewCommand<TvMainView> {
        ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvMainView view) {
            view.showConnectionError();
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<TvMainView> {
        public final int message;

        ShowErrorCodeCommand(int message) {
            super("showErrorCode", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TvMainView view) {
            view.showErrorCode(message);
        }
    }

    public class OpenCatalogCommand extends ViewCommand<TvMainView> {
        OpenCatalogCommand() {
            super("openCatalog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvMainView view) {
            view.openCatalog();
        }
    }
}
