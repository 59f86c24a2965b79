/*
 * Moxy presenter binder for ProfileController, with one field for its `presenter` property.
 * providePresenter hands Moxy the controller's own ProfilePresenter, and bind casts whatever Moxy
 * resolves and stores it back on the controller.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.ProfilePresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ProfileController$$PresentersBinder` : PresenterBinder<ProfileController>() {
    inner class ProfilePresenterField :
        PresenterField<ProfileController>("presenter", null, ProfilePresenter::class.java) {
        override fun bind(targetView: ProfileController, presenter: MvpPresenter<*>?) {
            // Throws ClassCastException if the supplied presenter is not a ProfilePresenter.
            targetView.presenter = presenter as ProfilePresenter
        }

        override fun providePresenter(targetView: ProfileController): MvpPresenter<*>? {
            return targetView.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in ProfileController>> {
        val presenters =
            ArrayList<PresenterField<in ProfileController>>(1)
        presenters.add(ProfilePresenterField())
        return presenters
    }
}
