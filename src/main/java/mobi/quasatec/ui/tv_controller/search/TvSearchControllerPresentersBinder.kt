/*
 * Moxy presenter binder for TvSearchController with one field, "presenter", typed
 * TvSearchPresenter; bind casts the delivered presenter into that field.
 */
package mobi.quasatec.ui.tv_controller.search

import mobi.quasatec.mvp.presenter.tv_presenter.search.TvSearchPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvSearchController$$PresentersBinder` :
    PresenterBinder<TvSearchController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvSearchController>> {
        val fields = ArrayList<PresenterField<in TvSearchController>>(1)
        fields.add(TvSearchPresenterField())
        return fields
    }

    inner class TvSearchPresenterField :
        PresenterField<TvSearchController>(
            "presenter", null,
            TvSearchPresenter::class.java
        ) {

        override fun bind(target: TvSearchController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvSearchPresenter
        }

        override fun providePresenter(
            delegateTag: TvSearchController
        ): MvpPresenter<*> {
            // Hands Moxy the controller's own presenter, so the lateinit field must already be
            // assigned, as initDependencies does, or this access throws.
            return delegateTag.presenter
        }
    }

}
