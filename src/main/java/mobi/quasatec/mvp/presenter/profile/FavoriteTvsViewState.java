/*
 * Queues view calls for the favorite TV channels screen and forwards them to every attached view.
 * The channel list uses an add-to-end strategy and is replayed on each attach. Opening a channel
 * and returning to the profile are one-execution commands, removed from the queue after delivery.
 * Each method builds its command, calls beforeApply, calls all views, then calls afterApply.
 */
package mobi.quasatec.mvp.presenter.profile;

import android.content.Context;

import java.util.List;

import mobi.quasatec.data.database.models.tvs.TvChannel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FavoriteTvsViewState extends MvpViewState<FavoriteTvsPresenter.FavoriteTvsView> implements FavoriteTvsPresenter.FavoriteTvsView {

    @Override
    public void showTvs(List<TvChannel> channels, Context context) {
        InitTvListCommand initTvListCommand = new InitTvListCommand(channels, context);
        viewCommands.beforeApply(initTvListCommand);

        // With no view attached the method returns early: the add-to-end list stays queued as
        // usual, and the one-execution commands wait for the next attach.
        if (hasNotView()) {
            return;
        }

        for (FavoriteTvsPresenter.FavoriteTvsView view : views) {
            view.showTvs(channels, context);
        }

        viewCommands.afterApply(initTvListCommand);
    }

    @Override
    public void showTv(Context context, TvChannel channel) {
        // The context and channel are stored in the command so the view can still open the channel
        // after a later attach if none is attached now.
        OpenTvCommand openTvCommand = new OpenTvCommand(context, channel);
        viewCommands.beforeApply(openTvCommand);

        if (hasNotView()) {
            return;
        }

        for (FavoriteTvsPresenter.FavoriteTvsView view : views) {
            view.showTv(context, channel);
        }

        viewCommands.afterApply(openTvCommand);
    }

    @Override
    public void backToProfile() {
        BackToTvProfileCommand backToTvProfileCommand = new BackToTvProfileCommand();
        viewCommands.beforeApply(backToTvProfileCommand);

        if (hasNotView()) {
            return;
        }

        for (FavoriteTvsPresenter.FavoriteTvsView view : views) {
            view.backToProfile();
        }

        viewCommands.afterApply(backToTvProfileCommand);
    }

    //OPEN TV
    public class OpenTvCommand extends ViewCommand<FavoriteTvsPresenter.FavoriteTvsView> {
        public final Context context;
        public final TvChannel channel;

        public OpenTvCommand(Context context, TvChannel channel) {
            super("openTv", OneExecutionStateStrategy.class);
            this.context = context;
            this.channel = channel;
        }

        @Override
        public void apply(FavoriteTvsPresenter.FavoriteTvsView mvpView) {
            mvpView.showTv(context, channel);
        }
    }

    //BACK TO PROFILE
    public class BackToTvProfileCommand extends ViewCommand<FavoriteTvsPresenter.FavoriteTvsView> {

        public BackToTvProfileCommand() {
            // The tag is only a label; each call still queues a separate entry, which is dropped
            // after delivery.
            super("backToProfile", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FavoriteTvsPresenter.FavoriteTvsView mvpView) {
            mvpView.backToProfile();
        }
    }

    //INIT LIST FOR TV CHANNELS
    public class InitTvListCommand extends ViewCommand<FavoriteTvsPresenter.FavoriteTvsView> {
        public final List<TvChannel> channels;
        public final Context context;

        public InitTvListCommand(List<TvChannel> channels, Context context) {
            // Every showTvs call adds an entry: three calls while detached mean three showTvs
            // calls on attach, ending with the latest channels.
            super("initList", AddToEndStrategy.class);
            this.channels = channels;
            this.context = context;
        }

        @Override
        public void apply(FavoriteTvsPresenter.FavoriteTvsView mvpView) {
            mvpView.showTvs(channels, context);
        }
    }
}
