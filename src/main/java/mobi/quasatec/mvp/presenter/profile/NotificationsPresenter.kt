package mobi.quasatec.mvp.presenter.profile

import mobi.quasatec.data.model.Notification
import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class NotificationsPresenter(
    val profileRepository: ProfileRepository
) :
    MvpPresenter<NotificationsPresenter.NotificationsView>() {

    /**
     * Nothing in the app receives or stores notifications (the details screens hide their notify
     * box), so the list is empty and the screen shows its empty texts.
     */
    fun showNotifications() {
        viewState.showNotifications(emptyList())
    }

    /**
     * Clear all: the view is handed an empty list.
     */
    fun clearMenu() {
        viewState.showNotifications(emptyList())
    }

    interface NotificationsView : MvpView {
        /**
         * Each list is appended and replayed on reattach.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showNotifications(notifications: List<Notification>)

        /**
         * Executed once; a later reattach still replays earlier showNotifications calls.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun clearNotifications()
    }
}
