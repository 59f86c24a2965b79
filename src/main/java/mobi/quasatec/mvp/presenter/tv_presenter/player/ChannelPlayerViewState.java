/*
 * Relays the channel player's view calls, which cover the stream URL, title, favourite state,
 * errors and an ad page, through Moxy's view state. Each call either reaches every attached view
 * or waits in the queue for one. Most commands use OneExecutionStateStrategy and are dropped after
 * one delivery. The favourite state uses AddToEndStrategy and accumulates, while the numeric error
 * uses SkipStrategy and is never queued. Every method follows the same steps: beforeApply, an
 * early return when there is no view, a direct call to each view, then afterApply.
 */
package mobi.quasatec.mvp.presenter.tv_presenter.player;

import android.content.Context;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class ChannelPlayerViewState extends MvpViewState<TvPlayerChannelPresenter.TvPlayerChannelView> implements TvPlayerChannelPresenter.TvPlayerChannelView {

    @Override
    public void showAdWebView(String adUrl) {
        // showAdWebView is recorded as an OpenAdWebPageCommand carrying adUrl; the view's
        // showAdWebView receives the same string.
        ChannelPlayerViewState.OpenAdWebPageCommand showCommand = new ChannelPlayerViewState.OpenAdWebPageCommand(adUrl);
        viewCommands.beforeApply(showCommand);

        // Without a view the ad command stays queued; it is opened when a view attaches and then
        // removed.
        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelPresenter.TvPlayerChannelView v : views) {
            v.showAdWebView(adUrl);
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void showConnectionError() {
        ChannelPlayerViewState.ShowConnectionErrorCommand showCommand = new ChannelPlayerViewState.ShowConnectionErrorCommand();
        // The connection error has its own tag and is queued independently of the two error
        // commands tagged "showError".
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelPresenter.TvPlayerChannelView v : views) {
            v.showConnectionError();
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void provideUrl(String tvUrl) {
        // A URL given while no view is attached is delivered once when a view attaches. Two such
        // calls queue both URLs, which are then applied in call order.
        ChannelPlayerViewState.ProvideUrlCommand showCommand = new ChannelPlayerViewState.ProvideUrlCommand(tvUrl);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelPresenter.TvPlayerChannelView v : views) {
            v.provideUrl(tvUrl);
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void setTitle(String title) {
        // setTitle is queued as a SetTitleCommand and delivered once.
        ChannelPlayerViewState.SetTitleCommand showCommand = new ChannelPlayerViewState.SetTitleCommand(title);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelPresenter.TvPlayerChannelView v : views) {
            v.setTitle(title);
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void setPlayerState(Context context, boolean isFavorite) {
        // The command keeps the passed Context and flag and replays both to any view that attaches
        // later.
        ChannelPlayerViewState.InitFavoriteButtonCommand showCommand = new ChannelPlayerViewState.InitFavoriteButtonCommand(context, isFavorite);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelPresenter.TvPlayerChannelView v : views) {
            v.setPlayerState(context, isFavorite);
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void showError(String error) {
        // Each call adds its own command, so several messages sent while no view is attached are
        // all shown, in order, when one attaches.
        ChannelPlayerViewState.ShowErrorCommand showCommand = new ChannelPlayerViewState.ShowErrorCommand(error);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelPresenter.TvPlayerChannelView v : views) {
            v.showError(error);
        }
        this.viewCommands.afterApply(showCommand);
    }

    @Override
    public void showError(int stringId) {
        // With no view attached this error reaches no one and is not replayed later. With views
        // attached it goes straight to each of them, and afterApply has nothing to remove.
        ChannelPlayerViewState.ShowErrorCodeCommand showCommand = new ChannelPlayerViewState.ShowErrorCodeCommand(stringId);
        viewCommands.beforeApply(showCommand);

        if (hasNotView()) {
            return;
        }

        for (TvPlayerChannelPresenter.TvPlayerChannelView v : views) {
            v.showError(stringId);
        }
        this.viewCommands.afterApply(showCommand);
    }

    public class ProvideUrlCommand extends ViewCommand<TvPlayerChannelPresenter.TvPlayerChannelView> {

        public final String providedUrl;

        public ProvideUrlCommand(String providedUrl) {
            // Removed after one apply, so a view recreated after the URL was delivered does not
            // receive it again.
            super("provideUrl", OneExecutionStateStrategy.class);
            this.providedUrl = providedUrl;
        }

        public void apply(TvPlayerChannelPresenter.TvPlayerChannelView view) {
            view.provideUrl(providedUrl);
        }
    }

    public class SetTitleCommand extends ViewCommand<TvPlayerChannelPresenter.TvPlayerChannelView> {

        public final String title;

        public SetTitleCommand(String title) {
            // Titles set while detached are all delivered, oldest first, and each is removed once
            // applied.
            super("setTitle", OneExecutionStateStrategy.class);
            this.title = title;
        }

        public void apply(TvPlayerChannelPresenter.TvPlayerChannelView view) {
            view.setTitle(title);
        }
    }

    public class InitFavoriteButtonCommand extends ViewCommand<TvPlayerChannelPresenter.TvPlayerChannelView> {

        public final Context context;
        public final boolean favorite;

        public InitFavoriteButtonCommand(Context context, boolean favorite) {
            // AddToEndStrategy never removes this command, so every setPlayerState call adds
            // another one. For example, three calls leave three commands, all replayed in order to
            // a new view and ending with the latest flag.
            super("initFavoriteButton", AddToEndStrategy.class);

            this.context = context;
            this.favorite = favorite;
        }

        @Override
        public void apply(TvPlayerChannelPresenter.TvPlayerChannelView view) {
            view.setPlayerState(context, favorite);
        }
    }

    /**
     * Shares the "showError" tag with ShowErrorCodeCommand but not its strategy. String errors wait
     * for a view and are shown once; codes are not kept.
     */
    public class ShowErrorCommand extends ViewCommand<TvPlayerChannelPresenter.TvPlayerChannelView> {

        public final String message;

        public ShowErrorCommand(String message) {
            super("showError", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(TvPlayerChannelPresenter.TvPlayerChannelView view) {
            view.showError(message);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<TvPlayerChannelPresenter.TvPlayerChannelView> {

        public final int errorCode;

        public ShowErrorCodeCommand(int errorCode) {
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(TvPlayerChannelPresenter.TvPlayerChannelView view) {
            view.showError(errorCode);
        }
    }

    public class ShowConnectionErrorCommand extends ViewCommand<TvPlayerChannelPresenter.TvPlayerChannelView> {

        public ShowConnectionErrorCommand() {
            // Carries no data. Each call while detached queues one more instance, and each
            // instance is shown once.
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TvPlayerChannelPresenter.TvPlayerChannelView view) {
            view.showConnectionError();
        }
    }

    public class OpenAdWebPageCommand extends ViewCommand<TvPlayerChannelPresenter.TvPlayerChannelView> {

        public final String url;

        public OpenAdWebPageCommand(String url) {
            super("openAdWebPage", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(TvPlayerChannelPresenter.TvPlayerChannelView view) {
            view.showAdWebView(url);
        }
    }
}
