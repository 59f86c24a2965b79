/*
 * Shows the notifications list and an empty-state message, with the data coming from
 * NotificationsPresenter. onCreateView binds the views and the adapter, then asks the presenter
 * for data, which comes back through showNotifications. The toolbar delete item calls clearMenu
 * and then reloads, and clearNotifications pops this controller. The views are lateinit, so
 * showNotifications must not run before onCreateView has assigned them.
 */
package mobi.quasatec.ui.controller.profile

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notifications.NotificationAdapter
import app.profile.NoOpNotificationHandler
import app.ui.actions.ControllerClickListener
import app.ui.base.BaseMvpFragment
import mobi.quasatec.Application
import mobi.quasatec.data.model.Notification
import mobi.quasatec.mvp.presenter.profile.NotificationsPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class NotificationsController : BaseMvpFragment(), NotificationsPresenter.NotificationsView {
    @InjectPresenter
    lateinit var presenter: NotificationsPresenter
    lateinit var toolbar: Toolbar
    lateinit var notificationList: RecyclerView
    /**
     * The adapter is nullable so onDestroy can drop it; the safe calls in showNotifications then
     * skip the adapter updates.
     */
    var adapter: NotificationAdapter? = null
    lateinit var menuItem: MenuItem
    lateinit var emptyTitle: TextView
    lateinit var emptyDescription: TextView

    override fun initDependencies() {
        // The presenter is built by hand from the profile repository; the generated binder's
        // providePresenter passes this instance to Moxy.
        presenter = NotificationsPresenter(Application.requireComponent().profileRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val rootView =
            inflater.inflate(R.layout.view_controller_notifications, container, false)
        toolbar = rootView.findViewById(R.id.toolbar)
        toolbar.setOnMenuItemClickListener(menuItemClickListener)
        emptyDescription = rootView.findViewById(R.id.empty_description)
        emptyTitle = rootView.findViewById(R.id.title_empty_tv)
        toolbar.setNavigationOnClickListener(ControllerClickListener(this))
        menuItem = toolbar.menu.findItem(R.id.delete_item)
        notificationList = rootView.findViewById(R.id.notification_list)
        adapter = NotificationAdapter(NoOpNotificationHandler)
        notificationList.adapter = adapter
        notificationList.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
        // Fixed size lets RecyclerView skip relayout of its own bounds when the adapter content
        // changes.
        notificationList.setHasFixedSize(true)
        // This is the last step, so every view the callback touches is already assigned.
        presenter.showNotifications()
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    override fun showNotifications(notifications: List<Notification>) {
        adapter?.notifications = notifications
        adapter?.notifyDataSetChanged()
        // The delete item is offered only while there is something to clear.
        menuItem.isVisible = notifications.isNotEmpty()
        notificationList.visibility = if (notifications.isEmpty()) View.GONE else View.VISIBLE
        if (notifications.isEmpty()) {
            emptyTitle.visibility = View.VISIBLE
            emptyDescription.visibility = View.VISIBLE
            // An activity must be attached when an empty list arrives; `!!` throws otherwise.
            val activity = activity!!
            val sentence = activity.getString(R.string.empty_notification_description)
            val drawable = ImageSpan(activity, R.drawable.ic_notifications_off)
            val spannableString = SpannableString(sentence)
            // The icon replaces the single character at index 13 (end 14 is exclusive), so the
            // string resource must be at least 14 characters long.
            spannableString.setSpan(drawable, 13, 14, 0)
            emptyDescription.text = spannableString
            emptyTitle.text = activity.getString(R.string.empty_notification)
        }
    }

    /**
     * The listener is a property initialised at construction, so it already exists when
     * onCreateView hands it to the toolbar. Other item ids do nothing, but the click is still
     * reported as consumed.
     */
    val menuItemClickListener = Toolbar.OnMenuItemClickListener {
        when (it.itemId) {
            R.id.delete_item -> {
                presenter.clearMenu()
                // Reloading after the clear lets showNotifications switch to the empty state.
                presenter.showNotifications()
            }
        }
        true
    }

    override fun clearNotifications() {
        router.popCurrentController()
    }
}
