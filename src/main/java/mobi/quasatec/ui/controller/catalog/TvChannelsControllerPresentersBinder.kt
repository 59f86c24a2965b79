/*
 * Connects TvChannelsController's presenter field to Moxy. getPresenterFields returns one binding,
 * and its providePresenter hands Moxy the instance set in initDependencies. bind stores the
 * presenter Moxy supplies back into that field.
 */
package mobi.quasatec.ui.controller.catalog

import mobi.quasatec.mvp.presenter.catalog.TVsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvChannelsController$$PresentersBinder` : PresenterBinder<TvChannelsController>() {
    inner class PresenterFieldBinding : PresenterField<TvChannelsController>(
        "presenter", null, TVsPresenter::class.java
    ) {
        override fun bind(target: TvChannelsController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any other presenter type.
            target.presenter = presenter as TVsPresenter
        }

        override fun providePresenter(target: TvChannelsController): MvpPresenter<*> =
            target.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in TvChannelsController>> =
        mutableListOf(PresenterFieldBinding())
}
