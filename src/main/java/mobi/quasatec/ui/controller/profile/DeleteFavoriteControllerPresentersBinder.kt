/*
 * Connects Moxy to the controller's single presenter field. Moxy calls getPresenterFields to find
 * the field, then calls providePresenter to get an instance from the controller and bind to put it
 * into the field.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.DeletePresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DeleteFavoriteController$$PresentersBinder` : PresenterBinder<DeleteFavoriteController>() {
    inner class PresenterFieldBinding : PresenterField<DeleteFavoriteController>(
        "presenter",
        null,
        DeletePresenter::class.java
    ) {
        override fun bind(
            target: DeleteFavoriteController,
            presenter: MvpPresenter<*>
        ) {
            // The cast throws if Moxy passes a presenter of another type.
            target.presenter = presenter as DeletePresenter
        }

        override fun providePresenter(
            target: DeleteFavoriteController
        ): MvpPresenter<*> = target.ProvideDeletePresenter()
    }

    override fun getPresenterFields(): List<PresenterField<in DeleteFavoriteController>> =
        ArrayList<PresenterField<in DeleteFavoriteController>>(1).apply {
            add(PresenterFieldBinding())
        }
}
