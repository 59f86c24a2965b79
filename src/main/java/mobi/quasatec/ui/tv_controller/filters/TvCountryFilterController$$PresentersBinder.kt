/*
 * Tells the presenter library how to reach the presenter field of TvCountryFilterController,
 * through one binding keyed by the field name "presenter" with no tag. providePresenter hands back
 * whatever the controller already holds, and bind writes the resolved presenter into that field.
 */
package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCountryFilterPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvCountryFilterController$$PresentersBinder` : PresenterBinder<TvCountryFilterController> (){
    override fun getPresenterFields(): MutableList<PresenterField<in TvCountryFilterController>> {
        val presenterFields: MutableList<PresenterField<in TvCountryFilterController>> = ArrayList(1)
        presenterFields.add(PresenterFieldBinding())
        return presenterFields
    }

    inner class PresenterFieldBinding : PresenterField<TvCountryFilterController>("presenter", null, TvCountryFilterPresenter::class.java) {
        override fun bind(target: TvCountryFilterController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another type is passed in.
            target.presenter = presenter as TvCountryFilterPresenter
        }
        override fun providePresenter(delegateTarget: TvCountryFilterController): MvpPresenter<*>? {
            return delegateTarget.presenter
        }
    }
}
