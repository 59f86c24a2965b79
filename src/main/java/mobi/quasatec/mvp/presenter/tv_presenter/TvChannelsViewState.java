/*
 * Turns each call on the TV channel list view into a Moxy command, queues it according to that
 * command's strategy, and passes the call to every attached view. Every method follows the same
 * order: build the command, hand it to viewCommands.beforeApply, return early if no view is
 * attached, otherwise call each view in views, then call afterApply. The queue is what gets
 * replayed to a view when it attaches. So the strategy chosen in each command's constructor
 * decides which calls survive a detach, and in what order they come back.
 */
package mobi.quasatec.mvp.presenter.tv_presenter;

import java.util.List;

import mobi.quasatec.data.database.models.Channel;
import mobi.quasatec.data.database.models.tvs.TvChannel;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class TvChannelsViewState extends MvpViewState<TvChannelsPresenter.TvChannelsView>
        implements TvChannelsPresenter.TvChannelsView {


    @Override
    public void openChannel(Channel channel) {
        OpenTvScreenCommand command = new OpenTvScreenCommand(channel);
        // Queueing before the view check lets a call made while no view is attached reach the next
        // view that attaches. If this line moved below the early return, those calls would be
        // lost.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.openChannel(channel);
        }
        // afterApply runs only after delivery. For the one-shot open command it removes the
        // command, so a later reattach does not open the channel a second time. With no view, the
        // early return skips this line and the command waits in the queue.
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress(boolean status) {
        ShowShimmerCommand command = new ShowShimmerCommand(status);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showProgress(status);
        }
        viewCommands.afterApply(command);
    }



    @Override
    public void showConnectionError() {
        ShowConnectionErrorCommand command = new ShowConnectionErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showConnectionError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showChannels(List<TvChannel> itemList) {
        // The command stores the caller's list reference as is, so any change the caller makes to
        // that list afterwards is what a replay shows.
        ShowChannelsCommand command = new ShowChannelsCommand(itemList);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showChannels(itemList);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(String message) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(message);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showError(message);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(int code) {
        // The command built here uses SkipStrategy, so it is never kept in the queue. If no view
        // is attached, the error code is simply dropped and never replayed.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(code);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TvChannelsPresenter.TvChannelsView view : views) {
            view.showError(code);
        }
        viewCommands.afterApply(command);
    }

    public class OpenTvScreenCommand extends ViewCommand {
        public final Channel channel;

        public OpenTvScreenCommand(Channel channel) {
            // One-shot: a call made while detached waits in the queue, is delivered once on the
            // next attach, and is then removed.
            super("openTvScreen", OneExecutionStateStrategy.class);
            this.channel = channel;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvChannelsPresenter.TvChannelsView) mvpView).openChannel(channel);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand {
        public final int errorCode;

        public ShowErrorCodeCommand(int errorCode) {
            // This shares the tag "showError" with the message command, but SkipStrategy stores
            // nothing. Only views attached at the moment of the call see the code.
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvChannelsPresenter.TvChannelsView) mvpView).showError(errorCode);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand {
        public final String errorMessage;

        public ShowErrorMessageCommand(String errorMessage) {
            // Each message is shown once, to the first view attached.
            super("showError", OneExecutionStateStrategy.class);
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvChannelsPresenter.TvChannelsView) mvpView).showError(errorMessage);
        }
    }


    public class ShowShimmerCommand extends ViewCommand {
        public final boolean loaderData;

        public ShowShimmerCommand(boolean loaderData) {
            // AddToEndStrategy keeps every call. Example: showProgress(true), showChannels(list),
            // showProgress(false) leaves three commands, and a newly attached view replays them in
            // that order, ending with false. The queue grows by one entry per call.
            super("showShimmer", AddToEndStrategy.class);
            this.loaderData = loaderData;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvChannelsPresenter.TvChannelsView) mvpView).showProgress(loaderData);
        }
    }


    public class ShowChannelsCommand extends ViewCommand {
        public final List<TvChannel> channels;

        public ShowChannelsCommand(List<TvChannel> channels) {
            // AddToEndStrategy again, so each showChannels call stays queued. A reattached view
            // receives every list shown so far, in call order.
            super("showChannels", AddToEndStrategy.class);
            this.channels = channels;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvChannelsPresenter.TvChannelsView) mvpView).showChannels(channels);
        }
    }



    public class ShowConnectionErrorCommand extends ViewCommand {
        public ShowConnectionErrorCommand() {
            // This command has no payload and is one-shot. Two calls made while detached queue two
            // commands, and the next view to attach gets showConnectionError twice.
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((TvChannelsPresenter.TvChannelsView) mvpView).showConnectionError();
        }
    }


}
