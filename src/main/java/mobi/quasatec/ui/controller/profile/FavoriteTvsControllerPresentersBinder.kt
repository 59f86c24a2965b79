/*
 * Registers FavoriteTvsController's one presenter field with Moxy under the name "presenter", with
 * a null tag and the FavoriteTvsPresenter class. bind casts the supplied presenter to
 * FavoriteTvsPresenter, throwing ClassCastException for any other type, and providePresenter
 * returns the instance the controller already holds.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FavoriteTvsController$$PresentersBinder` : PresenterBinder<FavoriteTvsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in FavoriteTvsController>> {
        val presenterFields = ArrayList<PresenterField<in FavoriteTvsController>>(1)
        presenterFields.add(object : PresenterField<FavoriteTvsController>(
            "presenter", null, FavoriteTvsPresenter::class.java) {
            override fun bind(view: FavoriteTvsController, presenter: MvpPresenter<*>) {
                view.presenter = presenter as FavoriteTvsPresenter
            }

            override fun providePresenter(view: FavoriteTvsController): MvpPresenter<*> {
                return view.presenter
            }
        })
        return presenterFields
    }
}
