/*
 * Registers FavOrWatchedSeriesController's one presenter field with Moxy under the name
 * "presenter", with a null tag and the FavOrWatchedSeriesPresenter class. bind casts the supplied
 * presenter and stores it in the controller, and providePresenter returns whatever the field
 * already holds.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.FavOrWatchedSeriesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FavOrWatchedSeriesController$$PresentersBinder` : PresenterBinder<FavOrWatchedSeriesController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in FavOrWatchedSeriesController>> {
        val presenterFields = ArrayList<PresenterField<in FavOrWatchedSeriesController>>(1)
        presenterFields.add(object : PresenterField<FavOrWatchedSeriesController>(
            "presenter", null, FavOrWatchedSeriesPresenter::class.java) {
            override fun bind(view: FavOrWatchedSeriesController, presenter: MvpPresenter<*>) {
                view.presenter = presenter as FavOrWatchedSeriesPresenter
            }

            override fun providePresenter(view: FavOrWatchedSeriesController): MvpPresenter<*> {
                // Reading the lateinit field before anything has assigned it throws
                // UninitializedPropertyAccessException.
                return view.presenter
            }
        })
        return presenterFields
    }
}
