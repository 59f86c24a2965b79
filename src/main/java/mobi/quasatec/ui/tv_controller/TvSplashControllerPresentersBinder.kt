/*
 * Tells Moxy that TvSplashController has one presenter field, called presenter, of type
 * TvSplashPresenter, with no tag. It also lets Moxy write its presenter into the controller.
 */
package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvSplashPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvSplashController$$PresentersBinder` : PresenterBinder<TvSplashController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvSplashController>>
            = mutableListOf(
        PresenterFieldBinding()
    )

    inner class PresenterFieldBinding : PresenterField<TvSplashController>(
        "presenter",
        null,
        TvSplashPresenter::class.java
    ) {

        override fun bind(delegated: TvSplashController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as TvSplashPresenter
        }

        // Hands Moxy whatever the controller's field holds, such as the presenter built in
        // initDependencies.
        override fun providePresenter(delegated: TvSplashController): TvSplashPresenter
                = delegated.presenter
    }
}
