/*
 * Connects Moxy to the presenter field of TvGenreFilterController. The single binding in
 * getPresenterFields casts an incoming presenter into the field and returns the controller's own
 * instance when Moxy asks for it.
 */
package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvGenreFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvGenreFilterController$$PresentersBinder` : PresenterBinder<TvGenreFilterController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvGenreFilterController>> =
        mutableListOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<TvGenreFilterController>(
            "presenter",
            null,
            TvGenreFilterPresenter::class.java
        ) {

        override fun bind(target: TvGenreFilterController, presenter: MvpPresenter<*>) {
            // Only a TvGenreFilterPresenter passes this cast, and any other presenter throws
            // ClassCastException.
            target.presenter = presenter as TvGenreFilterPresenter
        }

        override fun providePresenter(target: TvGenreFilterController): MvpPresenter<*> {
            // The field is lateinit and set in initDependencies, so reading it before that call
            // throws.
            return target.presenter
        }
    }
}
