/*
 * Lets Moxy locate the single presenter field by name and type. bind stores the presenter Moxy
 * supplies, while providePresenter hands back the one initDependencies already put in the field.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.FilterResultPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FiltersResultController$$PresentersBinder` : PresenterBinder<FiltersResultController>() {

    override fun getPresenterFields(): List<PresenterField<in FiltersResultController>> {
        val list = ArrayList<PresenterField<in FiltersResultController>>(1)
        list.add(PresenterFieldBinding())
        return list
    }

    /**
     * The second argument is a null presenter tag.
     */
    inner class PresenterFieldBinding : PresenterField<FiltersResultController>(
        "presenter", null, FilterResultPresenter::class.java
    ) {
        override fun bind(delegated: FiltersResultController, presenter: MvpPresenter<*>) {
            delegated.presenter = presenter as FilterResultPresenter
        }

        override fun providePresenter(delegated: FiltersResultController): MvpPresenter<*> {
            return delegated.presenter
        }
    }
}
