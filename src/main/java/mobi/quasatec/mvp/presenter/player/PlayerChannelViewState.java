/*
 * Buffers the channel screen's view calls so each one reaches every attached view, or waits in the
 * Moxy command queue when no view is attached. Each interface method wraps its arguments in a
 * command, hands it to the queue strategy through beforeApply, calls the same method on all views,
 * and then calls afterApply. Both commands use the one-execution strategy, so each is delivered to
 * views once and then dropped from the queue.
 */
package mobi.quasatec.mvp.presenter.player;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PlayerChannelViewState extends MvpViewState<PlayerChannelPresenter.ChannelView> implements PlayerChannelPresenter.ChannelView {

    @Override
    public void provideUrl(String url) {
        ProvideUrlCommand provideUrlCommand = new ProvideUrlCommand(url);
        viewCommands.beforeApply(provideUrlCommand);

        // With no view attached the method returns before afterApply, so the one-execution command
        // stays queued and is replayed when a view next attaches.
        if (hasNotView()) {
            return;
        }

        for (PlayerChannelPresenter.ChannelView view : views) {
            view.provideUrl(url);
        }

        viewCommands.afterApply(provideUrlCommand);
    }

    @Override
    public void showError(int errorCode) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(errorCode);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerChannelPresenter.ChannelView view : views) {
            view.showError(errorCode);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    // SHOW ERROR MESSAGE
    public class ShowErrorCommand extends ViewCommand<PlayerChannelPresenter.ChannelView> {
        public final int errorCode;

        public ShowErrorCommand(int errorCode) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(PlayerChannelPresenter.ChannelView mvpView) {
            mvpView.showError(errorCode);
        }
    }

    // PROVIDE URL FOR TV CHANNELS
    public class ProvideUrlCommand extends ViewCommand<PlayerChannelPresenter.ChannelView> {
        public final String url;

        public ProvideUrlCommand(String url) {
            // The url is held here so a later attach can replay provideUrl with the same value.
            super("provideUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(PlayerChannelPresenter.ChannelView mvpView) {
            mvpView.provideUrl(url);
        }
    }
}
