/*
 * Lets Moxy fill PlayerSettingsController's presenter field through a single PresenterField named
 * "presenter", with a null tag and type PlayerSettingsPresenter. bind casts the supplied presenter
 * into the field. providePresenter hands back the instance already stored there, which
 * initDependencies creates.
 */
package mobi.quasatec.ui.controller.player

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.player.PlayerSettingsPresenter

class `PlayerSettingsController$$PresentersBinder` : PresenterBinder<PlayerSettingsController>() {
    inner class SettingsPresenterField : PresenterField<PlayerSettingsController>(
        "presenter",
        null, PlayerSettingsPresenter::class.java
    ) {
        override fun bind(
            target: PlayerSettingsController,
            presenter: MvpPresenter<*>
        ) {
            target.presenter = presenter as PlayerSettingsPresenter
        }

        override fun providePresenter(delegateTarget: PlayerSettingsController): MvpPresenter<*> {
            return delegateTarget.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in PlayerSettingsController>> {
        // The capacity of 1 matches the single field added below.
        val list = ArrayList<PresenterField<in PlayerSettingsController>>(1)
        list.add(SettingsPresenterField())
        return list
    }
}
