/*
 * Lets Moxy manage TvSwitchVersionController's single presenter field, named "presenter" and typed
 * SwitchVersionPresenter. getPresenterFields builds a new one-element list on each call.
 */
package mobi.quasatec.ui.tv_controller.profile

import mobi.quasatec.mvp.presenter.SwitchVersionPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvSwitchVersionController$$PresentersBinder` : PresenterBinder<TvSwitchVersionController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvSwitchVersionController>> {
        val presenters = ArrayList<PresenterField<in TvSwitchVersionController>>(1)
        presenters.add(SwitchVersionPresenterField())
        return presenters
    }

    inner class SwitchVersionPresenterField : PresenterField<TvSwitchVersionController>(
        "presenter", null,
        SwitchVersionPresenter::class.java
    ) {
        override fun bind(delegated: TvSwitchVersionController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes anything other than a
            // SwitchVersionPresenter.
            delegated.presenter = presenter as SwitchVersionPresenter
        }

        /**
         * Returns whatever the lateinit field holds at that moment. Reading it before assignment
         * throws.
         */
        override fun providePresenter(delegated: TvSwitchVersionController): MvpPresenter<*> {
            return delegated.presenter
        }
    }
}
