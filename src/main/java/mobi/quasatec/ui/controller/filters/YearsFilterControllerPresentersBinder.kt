/*
 * Moxy presenter binder for YearsFilterController, listing its single presenter field.
 * providePresenter hands Moxy the instance the controller made in initDependencies, and bind
 * writes the presenter Moxy returns back into the same field.
 */
package mobi.quasatec.ui.controller.filters

import java.util.ArrayList
import mobi.quasatec.mvp.presenter.filters.YearsFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `YearsFilterController$$PresentersBinder` : PresenterBinder<YearsFilterController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in YearsFilterController>> {
        val presenters = ArrayList<PresenterField<in YearsFilterController>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
        PresenterField<YearsFilterController>("presenter", null, YearsFilterPresenter::class.java) {
        override fun bind(controller: YearsFilterController, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if Moxy passes any other presenter
            // type.
            controller.presenter = presenter as YearsFilterPresenter
        }

        override fun providePresenter(delegateTo: YearsFilterController): MvpPresenter<*> {
            return delegateTo.presenter
        }
    }
}
