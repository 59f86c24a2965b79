package app.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The BaseView commands, with the strategies BaseView declares, for the view states of the views
 * that extend it.
 */
public abstract class BaseViewState<View extends BaseView> extends MvpViewState<View> implements BaseView {

    @Override
    public void showConnectionError() {
        apply(new ShowConnectionErrorCommand());
    }

    @Override
    public void showError(String message) {
        apply(new ShowErrorMessageCommand(message));
    }

    @Override
    public void showError(int message) {
        apply(new ShowErrorCommand(message));
    }

    private void apply(ViewCommand<View> command) {
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }
        for (View view : this.views) {
            command.apply(view);
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowConnectionErrorCommand extends ViewCommand<View> {
        ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(View view) {
            view.showConnectionError();
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<View> {
        public final String message;

        ShowErrorMessageCommand(String message) {
            super("showError", AddToEndStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(View view) {
            view.showError(message);
        }
    }

    public class ShowErrorCommand extends ViewCommand<View> {
        public final int message;

        ShowErrorCommand(int message) {
            super("showError", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(View view) {
            view.showError(message);
        }
    }
}
