/*
 * Records each ProfilePresenter.ProfileView call as a Moxy ViewCommand and forwards it to every
 * attached view, so a view that attaches later can be brought up to date from the command queue.
 * Each interface method builds its command, hands it to viewCommands.beforeApply, returns early
 * when no view is attached, and otherwise calls the same method on each view before passing the
 * command to afterApply. The six no-argument methods use OneExecutionStateStrategy and run once,
 * either at once or on the next attach. showNotificationSettings uses AddToEndStrategy and stays
 * queued for replay.
 */
package mobi.quasatec.mvp.presenter.profile;

public class ProfileViewState extends moxy.viewstate.MvpViewState<mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView> implements mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView {
    
    @java.lang.Override()
    public void showLoginPrompt() {
        // The command paired with showLoginPrompt is OpenWatchedSeriesCommand, whose apply calls
        // showLoginPrompt again when it is replayed.
        mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenWatchedSeriesCommand openWatchedSeriesCommand = new mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenWatchedSeriesCommand();
        // Queuing happens before the view check, so a call made while no view is attached is kept
        // and delivered once when a view attaches.
        this.viewCommands.beforeApply(openWatchedSeriesCommand);
        
        // Returning here skips afterApply, which is what leaves the one-shot command in the queue
        // for the next attach.
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView view : this.views) {
            view.showLoginPrompt();
        }
        // Under OneExecutionStateStrategy, afterApply removes the command just delivered, so a
        // later reattach does not show the login prompt a second time.
        this.viewCommands.afterApply(openWatchedSeriesCommand);
    }
    
    @java.lang.Override()
    public void showLogoutDialog() {
        // OpenFavoriteSeriesCommand is the command whose apply calls showLogoutDialog.
        mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenFavoriteSeriesCommand openFavoriteSeriesCommand = new mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenFavoriteSeriesCommand();
        this.viewCommands.beforeApply(openFavoriteSeriesCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView view : this.views) {
            view.showLogoutDialog();
        }
        this.viewCommands.afterApply(openFavoriteSeriesCommand);
    }
    
    @java.lang.Override()
    public void showProfileInfo() {
        // OpenFavoriteTvsCommand carries this call, and its apply calls showProfileInfo.
        mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenFavoriteTvsCommand openFavoriteTvsCommand = new mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenFavoriteTvsCommand();
        this.viewCommands.beforeApply(openFavoriteTvsCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView view : this.views) {
            view.showProfileInfo();
        }
        this.viewCommands.afterApply(openFavoriteTvsCommand);
    }
    
    @java.lang.Override()
    public void showAvatarDialog() {
        // OpenWatchedMoviesCommand carries this call, and its apply calls showAvatarDialog.
        mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenWatchedMoviesCommand openWatchedMoviesCommand = new mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenWatchedMoviesCommand();
        this.viewCommands.beforeApply(openWatchedMoviesCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView view : this.views) {
            view.showAvatarDialog();
        }
        this.viewCommands.afterApply(openWatchedMoviesCommand);
    }
    
    @java.lang.Override()
    public void showProfileError() {
        // OpenSettingsVersionCommand carries this call, and its apply calls showProfileError.
        mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenSettingsVersionCommand openSettingsVersionCommand = new mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenSettingsVersionCommand();
        this.viewCommands.beforeApply(openSettingsVersionCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView view : this.views) {
            view.showProfileError();
        }
        this.viewCommands.afterApply(openSettingsVersionCommand);
    }
    
    @java.lang.Override()
    public void showProfileLoading() {
        // OpenFavoriteMoviesCommand carries this call, and its apply calls showProfileLoading.
        mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenFavoriteMoviesCommand openFavoriteMoviesCommand = new mobi.quasatec.mvp.presenter.profile.ProfileViewState.OpenFavoriteMoviesCommand();
        this.viewCommands.beforeApply(openFavoriteMoviesCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView view : this.views) {
            view.showProfileLoading();
        }
        this.viewCommands.afterApply(openFavoriteMoviesCommand);
    }
    
    @java.lang.Override()
    public void showNotificationSettings(boolean activeLogout, boolean activeWatchedInfo) {
        // InitUiCommand uses AddToEndStrategy, so every call stays queued. After (true, false)
        // then (false, true), a view that attaches later receives both calls in that order and
        // ends on (false, true).
        mobi.quasatec.mvp.presenter.profile.ProfileViewState.InitUiCommand initUiCommand = new mobi.quasatec.mvp.presenter.profile.ProfileViewState.InitUiCommand(activeLogout, activeWatchedInfo);
        this.viewCommands.beforeApply(initUiCommand);
        
        if (hasNotView())
            return;
        for (mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView view : this.views) {
            view.showNotificationSettings(activeLogout, activeWatchedInfo);
        }
        // afterApply leaves an add-to-end command in place, so the queue holds one more of these
        // commands after each call.
        this.viewCommands.afterApply(initUiCommand);
    }
    
    public class OpenFavoriteMoviesCommand extends moxy.viewstate.ViewCommand {
        
        public OpenFavoriteMoviesCommand() {
            // The string is the command tag. OneExecutionStateStrategy drops the command from the
            // queue once it has been applied to a view.
            super("openFavoriteMovies", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView) mvpView).showProfileLoading();
        }
    }
    
    public class OpenWatchedMoviesCommand extends moxy.viewstate.ViewCommand {
        
        public OpenWatchedMoviesCommand() {
            super("openWatchedMovies", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView) mvpView).showAvatarDialog();
        }
    }
    
    public class OpenFavoriteSeriesCommand extends moxy.viewstate.ViewCommand {
        
        public OpenFavoriteSeriesCommand() {
            super("openFavoriteSeries", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView) mvpView).showLogoutDialog();
        }
    }
    
    public class OpenWatchedSeriesCommand extends moxy.viewstate.ViewCommand {
        
        public OpenWatchedSeriesCommand() {
            super("openWatchedSeries", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView) mvpView).showLoginPrompt();
        }
    }
    
    public class OpenFavoriteTvsCommand extends moxy.viewstate.ViewCommand {
        
        public OpenFavoriteTvsCommand() {
            super("openFavoriteTvs", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView) mvpView).showProfileInfo();
        }
    }
    
    public class OpenSettingsVersionCommand extends moxy.viewstate.ViewCommand {
        
        public OpenSettingsVersionCommand() {
            super("openSettingsVersion", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView) mvpView).showProfileError();
        }
    }
    
    public class InitUiCommand extends moxy.viewstate.ViewCommand {
        /**
         * Both flags are captured at call time, so a replay passes the same values the presenter
         * sent.
         */
        public final boolean activeLogout;
        public final boolean activeWatchedInfo;
        
        public InitUiCommand(boolean activeLogout, boolean activeWatchedInfo) {
            // AddToEndStrategy does not remove this command after delivery, unlike the one-shot
            // commands above.
            super("initUI", moxy.viewstate.strategy.AddToEndStrategy.class);
    this.activeLogout = activeLogout;
    this.activeWatchedInfo = activeWatchedInfo;
        }
        
        @java.lang.Override()
        public void apply(moxy.MvpView mvpView) {
            ((mobi.quasatec.mvp.presenter.profile.ProfilePresenter.ProfileView) mvpView).showNotificationSettings(activeLogout, activeWatchedInfo);
        }
    }
}
