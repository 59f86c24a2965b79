/*
 * Builds the profile screen: a row of entries, an app version label and a toolbar whose menu opens
 * notifications. Each entry's click goes through ProfileActionListener with an index. The view
 * callbacks each push a different list or settings controller onto the router, always with
 * horizontal slide handlers for both push and pop. onCreateView finishes by asking the presenter
 * for login and notification state, which returns through showNotificationSettings and sets the
 * toolbar title and the notifications item.
 */
package mobi.quasatec.ui.controller.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.profile.ProfileActionListener
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import mobi.quasatec.Application
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.mvp.presenter.profile.ProfilePresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class ProfileController : BaseMvpFragment(), ProfilePresenter.ProfileView {
    @InjectPresenter
    lateinit var presenter: ProfilePresenter
    lateinit var toolbar: Toolbar
    lateinit var favoriteMoviesBtn: ConstraintLayout
    lateinit var watchedMoviesBtn: ConstraintLayout
    lateinit var favoriteSeriesBtn: ConstraintLayout
    lateinit var watchedSeriesBtn: ConstraintLayout
    lateinit var favoriteTvChannelsBtn: ConstraintLayout
    lateinit var appVersionTv: TextView
    lateinit var supportTv: TextView
    lateinit var switchVersionBtn: ConstraintLayout

    override fun initDependencies() {
        // The presenter is built here from the profile repository, and the generated binder
        // returns this instance to Moxy.
        presenter = ProfilePresenter(Application.requireComponent().profileRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.view_controller_profile, container, false)
        appVersionTv = rootView.findViewById(R.id.app_version_tv)
        switchVersionBtn = rootView.findViewById(R.id.app_type_settings)
        favoriteMoviesBtn = rootView.findViewById(R.id.favorite_movies_btn)
        watchedMoviesBtn = rootView.findViewById(R.id.watched_movies_btn)
        favoriteSeriesBtn = rootView.findViewById(R.id.favorite_series_btn)
        watchedSeriesBtn = rootView.findViewById(R.id.watched_series_btn)
        favoriteTvChannelsBtn = rootView.findViewById(R.id.favorite_tv_btn)
        supportTv = rootView.findViewById(R.id.email_support_tv)
        toolbar = rootView.findViewById(R.id.toolbar)
        // The version literal is formatted into the app_version string resource; with no activity
        // attached the result is null and the label is set to null.
        val appVersion = activity?.resources?.getString(R.string.app_version, "2.0.31")
        appVersionTv.text = appVersion

        // The index tells the shared listener which profile entry was tapped.
        supportTv.setOnClickListener(
            ProfileActionListener(
                this,
                0
            )
        )
        // The indices do not follow layout order (support 0, favourite series 1, watched movies 2,
        // favourite movies 3, watched series 4, TV 5, switch version 6), so any change must match
        // how the listener reads them.
        favoriteMoviesBtn.setOnClickListener(
            ProfileActionListener(
                this,
                3
            )
        )
        watchedMoviesBtn.setOnClickListener(
            ProfileActionListener(
                this,
                2
            )
        )
        favoriteSeriesBtn.setOnClickListener(
            ProfileActionListener(
                this,
                1
            )
        )
        watchedSeriesBtn.setOnClickListener(
            ProfileActionListener(
                this,
                4
            )
        )
        favoriteTvChannelsBtn.setOnClickListener(
            ProfileActionListener(
                this,
                5
            )
        )
        switchVersionBtn.setOnClickListener(
            ProfileActionListener(
                this,
                6
            )
        )
        // The toolbar's notifications entry opens the notifications list.
        toolbar.setOnMenuItemClickListener {
            // The lambda ignores which item was tapped, so every toolbar menu item opens the
            // notifications list.
            val transaction = RouterTransaction.with(NotificationsController())
            // The same slide handler for push and pop makes going back reverse the entry
            // animation.
            transaction.pushChangeHandler(HorizontalChangeHandler())
            transaction.popChangeHandler(HorizontalChangeHandler())
            router.pushController(transaction)
            true
        }
        // This call comes last because its callback writes to the toolbar and its menu, which must
        // already be bound.
        presenter.showNotificationSettings()
        return rootView
    }

    override fun showLoginPrompt() {
        // Opens the series list in WATCHED_SERIALS mode.
        val transaction = RouterTransaction.with(
            FavOrWatchedSeriesController(MoviesState.WATCHED_SERIALS)
        )
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        router.pushController(transaction)
    }

    override fun showNotificationSettings(loginState: Boolean, notificationsState: Boolean) {
        // A logged-out user sees the profile string; a logged-in one gets a fixed literal. The
        // `!!` requires an attached activity.
        toolbar.title =
            if (!loginState) activity!!.getString(R.string.profile) else "user@mail.example"
        // The notifications entry is visible only when notificationsState is true, and that entry
        // is the one that opens NotificationsController.
        toolbar.menu.findItem(R.id.notifications_item).isVisible = notificationsState
    }

    override fun showLogoutDialog() {
        // Opens the series list in FAVORITE_SERIALS mode.
        val transaction = RouterTransaction.with(
            FavOrWatchedSeriesController(MoviesState.FAVORITE_SERIALS)
        )
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        router.pushController(transaction)
    }

    override fun showProfileInfo() {
        // Opens the favourite TV channels list.
        val transaction = RouterTransaction.with(
            FavoriteTvsController()
        )
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        router.pushController(transaction)
    }

    override fun showAvatarDialog() {
        // Opens the movies list in WATCHED_MOVIES mode.
        val transaction = RouterTransaction.with(
            FavOrWatchedMoviesController(MoviesState.WATCHED_MOVIES)
        )
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        router.pushController(transaction)
    }

    override fun showProfileError() {
        // Opens the app settings screen, SettingAppController.
        val transaction = RouterTransaction.with(
            SettingAppController()
        )
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        router.pushController(transaction)
    }

    override fun showProfileLoading() {
        // Opens the movies list in FAVORITE_MOVIES mode.
        val transaction = RouterTransaction.with(
            FavOrWatchedMoviesController(MoviesState.FAVORITE_MOVIES)
        )
        transaction.pushChangeHandler(HorizontalChangeHandler())
        transaction.popChangeHandler(HorizontalChangeHandler())
        router.pushController(transaction)
    }
}
