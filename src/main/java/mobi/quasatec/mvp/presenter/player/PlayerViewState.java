/*
 * Records the player screen's view calls in the Moxy command queue and forwards them to each
 * attached view. Each method builds a command holding its arguments, lets that command's strategy
 * edit the queue in beforeApply, calls the same method on every view, and finishes with
 * afterApply. Three strategies are mixed here. Errors, positions and loading flags are
 * one-execution and leave the queue once delivered. Stream lists, scale settings, stream info and
 * the ad-free request are add-to-end-single and keep only the newest command of each class.
 * closePlayer is add-to-end and keeps every call.
 */
package mobi.quasatec.mvp.presenter.player;

import java.util.List;

import mobi.quasatec.data.model.StreamInfo;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PlayerViewState extends MvpViewState<PlayerPresenter.PlayerView> implements PlayerPresenter.PlayerView {

    @Override
    public void showStreams(List<StreamInfo> streams) {
        UpdateStreamListCommand updateStreamListCommand = new UpdateStreamListCommand(streams);
        viewCommands.beforeApply(updateStreamListCommand);

        // Returning before afterApply leaves one-execution commands queued for the next attached
        // view; add-to-end commands stay queued either way.
        if (hasNotView()) {
            return;
        }

        // Views are called directly with the same arguments; the command object only serves the
        // queue and later replay.
        for (PlayerPresenter.PlayerView view : views) {
            view.showStreams(streams);
        }

        viewCommands.afterApply(updateStreamListCommand);
    }

    @Override
    public void setScaleButton(int index, int size, int res) {
        // Arguments go in by position: index is stored as width, size as height and res as
        // scaleMode. apply passes them back in the same order, so the view sees the original
        // values.
        PlayerResizeCommand playerResizeCommand = new PlayerResizeCommand(index, size, res);
        viewCommands.beforeApply(playerResizeCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerPresenter.PlayerView view : views) {
            view.setScaleButton(index, size, res);
        }

        viewCommands.afterApply(playerResizeCommand);
    }

    @Override
    public void onError(String errorTpye) {
        OnErrorCommand onErrorCommand = new OnErrorCommand(errorTpye);
        viewCommands.beforeApply(onErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerPresenter.PlayerView view : views) {
            view.onError(errorTpye);
        }

        viewCommands.afterApply(onErrorCommand);
    }

    @Override
    public void showPosition(long notification) {
        ProvidePositionCommand providePositionCommand = new ProvidePositionCommand(notification);
        // Position updates are one-execution, so while no view is attached each call adds one more
        // entry. A later attach replays all of them in order, ending on the latest one.
        viewCommands.beforeApply(providePositionCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerPresenter.PlayerView view : views) {
            view.showPosition(notification);
        }

        viewCommands.afterApply(providePositionCommand);
    }

    @Override
    public void showLoading(boolean loading) {
        // A showLoading(true) followed by showLoading(false) while detached both reach the next
        // view in that order, so it ends with loading off.
        OnLoadingCommand onLoadingCommand = new OnLoadingCommand(loading);
        viewCommands.beforeApply(onLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerPresenter.PlayerView view : views) {
            view.showLoading(loading);
        }

        viewCommands.afterApply(onLoadingCommand);
    }

    @Override
    public void showStreamInfo(boolean firstStream, String url, String refer, String currentQuality) {
        // Adding this command drops any earlier stream-info command from the queue, so a
        // reattached view replays only the latest url, refer and quality.
        ProvideVideoSourceStreamsCommand provideVideoSourceStreamsCommand = new ProvideVideoSourceStreamsCommand(firstStream, url, refer, currentQuality);
        viewCommands.beforeApply(provideVideoSourceStreamsCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerPresenter.PlayerView view : views) {
            view.showStreamInfo(firstStream, url, refer, currentQuality);
        }

        viewCommands.afterApply(provideVideoSourceStreamsCommand);
    }

    @Override
    public void playWithoutAds() {
        ProvideNewStreamCommand provideNewStreamCommand = new ProvideNewStreamCommand();
        viewCommands.beforeApply(provideNewStreamCommand);

        if (hasNotView()) {
            return;
        }

        for (PlayerPresenter.PlayerView view : views) {
            view.playWithoutAds();
        }

        viewCommands.afterApply(provideNewStreamCommand);
    }

    @Override
    public void closePlayer() {
        OnLastEpisodeCommand onLastEpisodeCommand = new OnLastEpisodeCommand();
        viewCommands.beforeApply(onLastEpisodeCommand);

        if (hasNotView()) {
            return;
        }

        // closePlayer is delivered now and, under its add-to-end strategy, also stays queued, so a
        // view attached later still gets closePlayer on replay.
        for (PlayerPresenter.PlayerView view : views) {
            view.closePlayer();
        }

        viewCommands.afterApply(onLastEpisodeCommand);
    }

    // ON LAST EPISODE
    public class OnLastEpisodeCommand extends ViewCommand<PlayerPresenter.PlayerView> {

        public OnLastEpisodeCommand() {
            // Plain add-to-end: every closePlayer call adds another entry. All of them are
            // replayed in order when a view attaches.
            super("onLastEpisode", AddToEndStrategy.class);
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.closePlayer();
        }
    }

    // UPDATE STREAM LIST
    public class UpdateStreamListCommand extends ViewCommand<PlayerPresenter.PlayerView> {
        /**
         * apply hands the view the same list reference that showStreams received.
         */
        public final List<StreamInfo> streams;

        public UpdateStreamListCommand(List<StreamInfo> streams) {
            // Only a queued UpdateStreamListCommand is replaced; commands of other classes in the
            // queue are left alone, so a new view gets a single showStreams call.
            super("updateStreamList", AddToEndSingleStrategy.class);
            this.streams = streams;
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.showStreams(streams);
        }
    }

    // RESIZE IN PLAYER
    public class PlayerResizeCommand extends ViewCommand<PlayerPresenter.PlayerView> {
        public final int width;
        public final int height;
        public final int scaleMode;

        public PlayerResizeCommand(int width, int height, int scaleMode) {
            // Add-to-end-single matches by command class, so a new scale setting replaces the
            // previous one in the queue.
            super("playerResize", AddToEndSingleStrategy.class);
            this.width = width;
            this.height = height;
            this.scaleMode = scaleMode;
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.setScaleButton(width, height, scaleMode);
        }
    }

    // SHOW ERROR
    public class OnErrorCommand extends ViewCommand<PlayerPresenter.PlayerView> {
        public final String errorType;

        public OnErrorCommand(String errorTpye) {
            // Each onError call adds its own entry; two errors raised while detached both reach
            // the next view, the first one first.
            super("onError", OneExecutionStateStrategy.class);
            this.errorType = errorTpye;
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.onError(errorType);
        }
    }

    // PROVIDE POSITION
    public class ProvidePositionCommand extends ViewCommand<PlayerPresenter.PlayerView> {
        public final long notification;

        public ProvidePositionCommand(long notification) {
            super("providePosition", OneExecutionStateStrategy.class);
            this.notification = notification;
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.showPosition(notification);
        }
    }

    // SET LOADING
    public class OnLoadingCommand extends ViewCommand<PlayerPresenter.PlayerView> {
        public final boolean loading;

        public OnLoadingCommand(boolean loading) {
            super("onLoading", OneExecutionStateStrategy.class);
            this.loading = loading;
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.showLoading(loading);
        }
    }

    // GET STREAMS FOR PLAYER
    public class ProvideVideoSourceStreamsCommand extends ViewCommand<PlayerPresenter.PlayerView> {
        /**
         * These four values are replayed together, in the order showStreamInfo received them.
         */
        public final boolean firstStream;
        public final String url;
        public final String refer;
        public final String currentQuality;

        public ProvideVideoSourceStreamsCommand(boolean firstStream, String url, String refer, String currentQuality) {
            super("provideVideoSourceStreams", AddToEndSingleStrategy.class);
            this.firstStream = firstStream;
            this.url = url;
            this.refer = refer;
            this.currentQuality = currentQuality;
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.showStreamInfo(firstStream, url, refer, currentQuality);
        }
    }

    // PROVIDE NEW STREAM
    public class ProvideNewStreamCommand extends ViewCommand<PlayerPresenter.PlayerView> {

        public ProvideNewStreamCommand() {
            // Repeated playWithoutAds calls leave a single queued entry. A later showStreamInfo
            // does not remove it, since that is a different command class.
            super("provideNewStream", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PlayerPresenter.PlayerView mvpView) {
            mvpView.playWithoutAds();
        }
    }
}
