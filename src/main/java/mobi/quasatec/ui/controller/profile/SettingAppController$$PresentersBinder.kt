/*
 * Moxy presenter binder for SettingAppController, with a single field of type
 * SwitchVersionPresenter for the controller's `presenter` property. Moxy obtains the
 * controller-built instance via providePresenter and assigns the resolved one via bind.
 * getPresenterFields returns a list sized for exactly that one entry.
 */
package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.SwitchVersionPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SettingAppController$$PresentersBinder` :
    PresenterBinder<SettingAppController>() {
    inner class SwitchVersionPresenterField :
        PresenterField<SettingAppController>("presenter", null, SwitchVersionPresenter::class.java) {
        override fun bind(targetView: SettingAppController, presenter: MvpPresenter<*>?) {
            // Fails with ClassCastException if Moxy passes anything other than a
            // SwitchVersionPresenter.
            targetView.presenter = presenter as SwitchVersionPresenter
        }

        override fun providePresenter(targetView: SettingAppController): MvpPresenter<*>? {
            return targetView.presenter
        }
    }

    /**
     * The explicit `public` changes nothing, since overrides are public by default here.
     */
    public override fun getPresenterFields(): MutableList<PresenterField<in SettingAppController>> {
        val presenters =
            ArrayList<PresenterField<in SettingAppController>>(1)
        presenters.add(SwitchVersionPresenterField())
        return presenters
    }
}
