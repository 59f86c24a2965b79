/*
 * Lets Moxy fill PlayerSeasonsController's presenter field through a single PresenterField named
 * "presenter", with a null tag and type PlayerSeasonsPresenter. bind casts the given presenter
 * into the field, and providePresenter returns the one already in it, which initDependencies
 * creates.
 */
package mobi.quasatec.ui.controller.player

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.player.PlayerSeasonsPresenter

class `PlayerSeasonsController$$PresentersBinder` : PresenterBinder<PlayerSeasonsController>() {
    inner class SeasonsPresenterField : PresenterField<PlayerSeasonsController>(
        "presenter",
        null, PlayerSeasonsPresenter::class.java
    ) {
        override fun bind(target: PlayerSeasonsController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as PlayerSeasonsPresenter
        }

        override fun providePresenter(delegateTarget: PlayerSeasonsController): MvpPresenter<*> {
            return delegateTarget.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in PlayerSeasonsController>> {
        val list = ArrayList<PresenterField<in PlayerSeasonsController>>(1)
        list.add(SeasonsPresenterField())
        return list
    }
}
