/*
 * Records and forwards every UpdateView call for Moxy. Each method wraps its arguments in a
 * command, hands it to the shared viewCommands queue, pushes it to every attached view, and then
 * tells the queue it was applied. The command's strategy decides whether it is kept for views that
 * attach later: single-state commands replace the queue, one-execution ones wait until first
 * delivered, skip ones are dropped, and add-to-end ones pile up. showConnectionError and showError
 * are not declared in UpdateView's own body and are handled the same way.
 */
package app.view;

import java.util.Iterator;

import android.content.Intent;

import mobi.quasatec.data.model.Update;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class UpdateViewState extends BaseViewState<UpdateView> implements UpdateView {


    public UpdateViewState() {
    }

    /**
     * The skip strategy stores nothing, so beforeApply and afterApply leave the queue unchanged; a
     * percent of 40 sent with no view attached is simply lost.
     */
    @Override
    public void updateDownloadProgress(int percent) {
        UpdateDownloadProgressCommand updateDownloadProgressCommand =
            new UpdateDownloadProgressCommand(percent);
        this.viewCommands.beforeApply(updateDownloadProgressCommand);

        // Returning before afterApply keeps a one-execution command pending until a view attaches
        // and the queue replays it.
        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.updateDownloadProgress(percent);
        }

        this.viewCommands.afterApply(updateDownloadProgressCommand);
    }

    /**
     * One-execution: if no view is attached, the command stays queued and is delivered once to the
     * next view; afterApply then removes it, so it never fires twice.
     */
    @Override
    public void beginDownload() {
        BeginDownloadCommand beginDownloadCommand = new BeginDownloadCommand();
        this.viewCommands.beforeApply(beginDownloadCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.beginDownload();
        }

        this.viewCommands.afterApply(beginDownloadCommand);
    }

    /**
     * Single-state: clears everything recorded so far, so a view attaching later sees only this
     * loading state plus whatever follows it.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        this.viewCommands.beforeApply(showLoadingCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.showLoading();
        }

        this.viewCommands.afterApply(showLoadingCommand);
    }

    /**
     * Add-to-end: each call is appended and never removed here, so after two calls a reattached
     * view runs runMainController twice.
     */
    @Override
    public void runMainController() {
        RunMainControllerCommand runMainControllerCommand = new RunMainControllerCommand();
        this.viewCommands.beforeApply(runMainControllerCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();


        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.runMainController();
        }

        this.viewCommands.afterApply(runMainControllerCommand);
    }

    /**
     * The Update object is held by reference in the command until the one-shot delivery happens.
     */
    @Override
    public void startDownload(Update update) {
        StartDownloadCommand startDownloadCommand = new StartDownloadCommand(update);
        this.viewCommands.beforeApply(startDownloadCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.startDownload(update);
        }

        this.viewCommands.afterApply(startDownloadCommand);
    }

    /**
     * Skip strategy: the Intent reaches only views attached right now, and none is kept for later.
     */
    @Override
    public void installApkForOldDevices(Intent intent) {
        InstallApkCommand installApkCommand = new InstallApkCommand(intent);
        this.viewCommands.beforeApply(installApkCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.installApkForOldDevices(intent);
        }

        this.viewCommands.afterApply(installApkCommand);
    }

    /**
     * Single-state like showLoading, so whichever of the two was called last is what a new view
     * replays.
     */
    @Override
    public void showLogoAnimation() {
        ShowLogoAnimationCommand showLogoAnimationCommand = new ShowLogoAnimationCommand();
        this.viewCommands.beforeApply(showLogoAnimationCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.showLogoAnimation();
        }

        this.viewCommands.afterApply(showLogoAnimationCommand);
    }

    /**
     * Not declared in UpdateView's own body but dispatched the same way; the one-execution
     * strategy keeps it until it is first delivered.
     */
    @Override
    public void showConnectionError() {
        ShowConnectionErrorCommand showConnectionErrorCommand =
            new ShowConnectionErrorCommand();
        this.viewCommands.beforeApply(showConnectionErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.showConnectionError();
        }

        this.viewCommands.afterApply(showConnectionErrorCommand);
    }

    /**
     * Uses the skip strategy, unlike showConnectionError, so an error code sent with no attached
     * view is dropped.
     */
    @Override
    public void showError(int code) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(code);
        this.viewCommands.beforeApply(showErrorCommand);

        if (this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while (iterator.hasNext()) {
            UpdateView view = (UpdateView) iterator.next();
            view.showError(code);
        }

        this.viewCommands.afterApply(showErrorCommand);
    }

    /**
     * The command classes are inner, so each keeps a reference to this view state; the string
     * passed to super names the view method the command replays.
     */
    public class ShowConnectionErrorCommand extends ViewCommand<UpdateView> {
        public ShowConnectionErrorCommand() {
            super("showConnectionError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView view) {
            view.showConnectionError();
        }
    }

    public class ShowErrorCommand extends ViewCommand<UpdateView> {

        /**
         * errorCode is passed through unchanged, and no range is checked here.
         */
        public final int errorCode;

        public ShowErrorCommand(int errorCode) {
            super("showError", SkipStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(UpdateView view) {
            view.showError(this.errorCode);
        }
    }

    /**
     * The percent value is neither checked nor clamped here.
     */
    public class UpdateDownloadProgressCommand extends ViewCommand<UpdateView> {
        public final int percent;

        public UpdateDownloadProgressCommand(int percent) {
            super("updateDownloadProgress", SkipStrategy.class);
            this.percent = percent;
        }

        @Override
        public void apply(UpdateView view) {
            view.updateDownloadProgress(this.percent);
        }
    }

    public class InstallApkCommand extends ViewCommand<UpdateView> {
        public final Intent intent;

        public InstallApkCommand(Intent intent) {
            super("installApkForOldDevices", SkipStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(UpdateView view) {
            view.installApkForOldDevices(this.intent);
        }
    }

    /**
     * The final field is set at construction, and apply passes on the same Update instance the
     * caller supplied.
     */
    public class StartDownloadCommand extends ViewCommand<UpdateView> {
        public final Update update;

        public StartDownloadCommand(Update update) {
            super("startDownload", OneExecutionStateStrategy.class);
            this.update = update;
        }

        @Override
        public void apply(UpdateView view) {
            view.startDownload(this.update);
        }
    }

    /**
     * Has no arguments, so this one-shot command carries nothing and apply only calls
     * beginDownload.
     */
    public class BeginDownloadCommand extends ViewCommand<UpdateView> {
        public BeginDownloadCommand() {
            super("beginDownload", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UpdateView view) {
            view.beginDownload();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<UpdateView> {
        public ShowLoadingCommand() {
            super("showLoading", SingleStateStrategy.class);
        }

        @Override
        public void apply(UpdateView view) {
            view.showLoading();
        }
    }

    public class ShowLogoAnimationCommand extends ViewCommand<UpdateView> {
        public ShowLogoAnimationCommand() {
            super("showLogoAnimation", SingleStateStrategy.class);
        }

        @Override
        public void apply(UpdateView view) {
            view.showLogoAnimation();
        }
    }

    /**
     * The only add-to-end command in this class; its instances pile up in the queue.
     */
    public class RunMainControllerCommand extends ViewCommand<UpdateView> {

        public RunMainControllerCommand() {
            super("runMainController", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateView view) {
            view.runMainController();
        }
    }
}
