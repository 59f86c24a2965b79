/*
 * Lets Moxy attach the presenter to SortingController's presenter field. providePresenter returns
 * the presenter built in initDependencies, and bind writes the presenter Moxy keeps back into that
 * field.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.SortingPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SortingController$$PresentersBinder` : PresenterBinder<SortingController>() {

    inner class SortingPresenterField : PresenterField<SortingController>(
        "presenter",
        null,
        SortingPresenter::class.java
    ) {
        override fun bind(target: SortingController, presenter: MvpPresenter<*>) {
            // Throws if Moxy passes a presenter of any other type.
            target.presenter = presenter as SortingPresenter
        }

        override fun providePresenter(target: SortingController): MvpPresenter<*> {
            return target.presenter
        }
    }

    /**
     * There is exactly one presenter field to bind.
     */
    override fun getPresenterFields(): List<PresenterField<in SortingController>> {
        val list = ArrayList<PresenterField<in SortingController>>(1)
        list.add(SortingPresenterField())
        return list
    }
}
