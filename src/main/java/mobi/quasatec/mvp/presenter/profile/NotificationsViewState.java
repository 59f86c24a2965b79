/*
 * Queues the notifications screen's view calls and forwards them to every attached view.
 * Notification lists use an add-to-end strategy, so each list sent stays queued and is replayed in
 * order on attach. Clearing notifications is one-execution and leaves the queue once delivered.
 * Clearing does not remove earlier list commands, so after a delivered clear, a view attached
 * later still receives every earlier list but not the clear.
 */
package mobi.quasatec.mvp.presenter.profile;

import java.util.List;

import mobi.quasatec.data.model.Notification;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class NotificationsViewState extends MvpViewState<NotificationsPresenter.NotificationsView> implements NotificationsPresenter.NotificationsView {

    @Override
    public void showNotifications(List<Notification> notifications) {
        InitNotificationsListCommand initNotificationsListCommand = new InitNotificationsListCommand(notifications);
        viewCommands.beforeApply(initNotificationsListCommand);

        if (hasNotView()) {
            return;
        }

        for (NotificationsPresenter.NotificationsView view : views) {
            view.showNotifications(notifications);
        }

        viewCommands.afterApply(initNotificationsListCommand);
    }

    @Override
    public void clearNotifications() {
        CloseControllerCommand closeControllerCommand = new CloseControllerCommand();
        viewCommands.beforeApply(closeControllerCommand);

        // Returning before afterApply keeps the clear command queued for the next attached view.
        if (hasNotView()) {
            return;
        }

        for (NotificationsPresenter.NotificationsView view : views) {
            view.clearNotifications();
        }

        viewCommands.afterApply(closeControllerCommand);
    }

    //CLOSE NOTIFICATIONS CONTROLLER
    public class CloseControllerCommand extends ViewCommand<NotificationsPresenter.NotificationsView> {

        public CloseControllerCommand() {
            super("closeController", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NotificationsPresenter.NotificationsView mvpView) {
            mvpView.clearNotifications();
        }
    }

    //INIT LIST NOTIFICATIONS
    public class InitNotificationsListCommand extends ViewCommand<NotificationsPresenter.NotificationsView> {
        public final List<Notification> notifications;

        public InitNotificationsListCommand(List<Notification> notifications) {
            // Nothing in this class removes list entries, so n showNotifications calls replay as n
            // calls in order.
            super("initList", AddToEndStrategy.class);
            this.notifications = notifications;
        }

        @Override
        public void apply(NotificationsPresenter.NotificationsView mvpView) {
            mvpView.showNotifications(notifications);
        }
    }
}
