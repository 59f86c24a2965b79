/*
 * Tells Moxy which presenter field CatalogController has and how to fill it. The single
 * PresenterField supplies the controller's own presenter and writes the bound instance back into
 * the field.
 */
package mobi.quasatec.ui.controller.catalog

import mobi.quasatec.mvp.presenter.catalog.CatalogPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CatalogController$$PresentersBinder`: PresenterBinder<CatalogController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CatalogController>> {
        return mutableListOf<PresenterField<in CatalogController>>().apply {
            add(CatalogPresenterField())
        }
    }

    inner class CatalogPresenterField: PresenterField<CatalogController>("presenter", null, CatalogPresenter::class.java) {
        override fun bind(o: CatalogController, presenter: MvpPresenter<*>) {
            o.presenter = presenter as CatalogPresenter
        }

        override fun providePresenter(o: CatalogController): MvpPresenter<*> {
            // Reading the lateinit field before it is assigned throws
            // UninitializedPropertyAccessException.
            return o.presenter
        }
    }

}
