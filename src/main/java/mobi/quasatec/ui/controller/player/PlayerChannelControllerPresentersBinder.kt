/*
 * Moxy presenter binder for PlayerChannelController with one presenter field tagged "presenter".
 * It lets Moxy take the presenter the controller built in initDependencies and write the chosen
 * instance back.
 */
package mobi.quasatec.ui.controller.player

import java.util.ArrayList
import mobi.quasatec.mvp.presenter.player.PlayerChannelPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PlayerChannelController$$PresentersBinder` : PresenterBinder<PlayerChannelController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in PlayerChannelController>> {
        val presenters = ArrayList<PresenterField<in PlayerChannelController>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
        PresenterField<PlayerChannelController>(
            "presenter",
            null,
            PlayerChannelPresenter::class.java
        ) {
        override fun bind(controller: PlayerChannelController, presenter: MvpPresenter<*>) {
            // Casting to PlayerChannelPresenter throws if Moxy hands over a different presenter
            // type.
            controller.presenter = presenter as PlayerChannelPresenter
        }

        override fun providePresenter(delegateTo: PlayerChannelController): MvpPresenter<*> {
            // Reads the lateinit field, which throws if initDependencies has not run yet.
            return delegateTo.presenter
        }
    }
}
