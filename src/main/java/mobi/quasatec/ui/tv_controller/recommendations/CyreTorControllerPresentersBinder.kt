package mobi.quasatec.ui.tv_controller.recommendations

import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.CyreTorPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for CyreTorController. It declares one presenter field, "presenter", of
 * type CyreTorPresenter.
 */
class `CyreTorController$$PresentersBinder` : PresenterBinder<CyreTorController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CyreTorController>> {
        val presenters = ArrayList<PresenterField<in CyreTorController>>(1)
        presenters.add(CyreTorPresenterField())
        return presenters
    }

    inner class CyreTorPresenterField : PresenterField<CyreTorController>(
        "presenter", null,
        CyreTorPresenter::class.java,
    ) {
        override fun bind(delegated: CyreTorController, presenter: MvpPresenter<*>) {
            // The cast throws if the supplied presenter is not a CyreTorPresenter.
            delegated.presenter = presenter as CyreTorPresenter
        }

        override fun providePresenter(delegated: CyreTorController): MvpPresenter<*> {
            // Returns the instance assigned on the controller. Lateinit throws if it was never
            // set.
            return delegated.presenter
        }
    }
}
