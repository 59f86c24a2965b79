/*
 * Connects SeriesListController's presenter field to Moxy. getPresenterFields returns one binding,
 * and its providePresenter hands Moxy the instance set in initDependencies. bind writes the
 * presenter Moxy supplies back into that field.
 */
package mobi.quasatec.ui.controller.catalog

import mobi.quasatec.mvp.presenter.catalog.SeriesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SeriesListController$$PresentersBinder` : PresenterBinder<SeriesListController>() {
    inner class PresenterFieldBinding : PresenterField<SeriesListController>(
        "presenter", null, SeriesPresenter::class.java
    ) {
        override fun bind(target: SeriesListController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter = presenter as SeriesPresenter
        }

        override fun providePresenter(target: SeriesListController): MvpPresenter<*> =
            target.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in SeriesListController>> =
        mutableListOf(PresenterFieldBinding())
}
