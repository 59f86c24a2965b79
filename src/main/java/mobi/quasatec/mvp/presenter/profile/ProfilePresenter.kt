/*
 * Drives the profile screen. Its only method pushes a fixed notification setting. The other view
 * commands are one-off states and dialogs that nothing in this class calls.
 */
package mobi.quasatec.mvp.presenter.profile

import mobi.quasatec.data.repositories.ProfileRepository
import moxy.MvpPresenter
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

class ProfilePresenter(
    val profileRepository: ProfileRepository
) : MvpPresenter<ProfilePresenter.ProfileView>() {

    /**
     * The app has no sign-in, so the profile shows as signed out; the notifications entry is shown.
     */
    fun showNotificationSettings() {
        // The arguments map to enabled = false and available = true. Nothing in this class calls
        // this on attach, so the setting appears only once the method is invoked.
        viewState.showNotificationSettings(false, true)
    }

    interface ProfileView : MvpView {
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showProfileLoading()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLoginPrompt()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showProfileInfo()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showProfileError()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showLogoutDialog()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showAvatarDialog()

        /**
         * Kept in the queue, so every call is replayed in order on reattach and the last one
         * decides what shows.
         */
        @StateStrategyType(AddToEndStrategy::class)
        fun showNotificationSettings(enabled: Boolean, available: Boolean)
    }
}
