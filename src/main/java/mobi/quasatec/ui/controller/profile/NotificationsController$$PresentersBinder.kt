/*
 * Moxy presenter binder for NotificationsController, with one PresenterField for the controller's
 * `presenter` property. The library reads the controller's own instance through providePresenter
 * and writes the resolved presenter back through bind. getPresenterFields hands it that single
 * field.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.NotificationsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `NotificationsController$$PresentersBinder` :
    PresenterBinder<NotificationsController>() {
    inner class NotificationsPresenterField :
        PresenterField<NotificationsController>("presenter", null, NotificationsPresenter::class.java) {
        override fun bind(targetView: NotificationsController, presenter: MvpPresenter<*>?) {
            // The unchecked cast throws ClassCastException if Moxy supplies a presenter of any
            // other type.
            targetView.presenter = presenter as NotificationsPresenter
        }

        override fun providePresenter(targetView: NotificationsController): MvpPresenter<*>? {
            // Returns the instance the controller built in initDependencies, so Moxy reuses it
            // instead of creating one by reflection.
            return targetView.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in NotificationsController>> {
        val presenters =
            ArrayList<PresenterField<in NotificationsController>>(1)
        presenters.add(NotificationsPresenterField())
        return presenters
    }
}
