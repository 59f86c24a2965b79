package app.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Records each command, delivers it to the attached views, then drops it (one execution).
 */
public class SwitchVersionViewState extends MvpViewState<SwitchVersionView> implements SwitchVersionView {

    @Override
    public void clearError() {
        ClearErrorCommand clearErrorCommand = new ClearErrorCommand();
        viewCommands.beforeApply(clearErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (SwitchVersionView view : views) {
            view.clearError();
        }

        viewCommands.afterApply(clearErrorCommand);
    }

    @Override
    public void restartApp() {
        RestartAppCommand restartAppCommand = new RestartAppCommand();
        viewCommands.beforeApply(restartAppCommand);

        if (hasNotView()) {
            return;
        }

        for (SwitchVersionView view : views) {
            view.restartApp();
        }

        viewCommands.afterApply(restartAppCommand);
    }

    public class ClearErrorCommand extends ViewCommand<SwitchVersionView> {
        ClearErrorCommand() {
            super("clearError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SwitchVersionView mvpView) {
            mvpView.clearError();
        }
    }

    public class RestartAppCommand extends ViewCommand<SwitchVersionView> {
        RestartAppCommand() {
            super("restartApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SwitchVersionView mvpView) {
            mvpView.restartApp();
        }
    }
}
