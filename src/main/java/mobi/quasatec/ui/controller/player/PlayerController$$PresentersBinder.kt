/*
 * Lets Moxy bind PlayerController's presenter: getPresenterFields returns a single binding for the
 * field named presenter, which gives Moxy the instance the controller already holds and writes
 * back whatever presenter Moxy supplies.
 */
package mobi.quasatec.ui.controller.player

import mobi.quasatec.mvp.presenter.player.PlayerPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PlayerController$$PresentersBinder` : PresenterBinder<PlayerController>() {

    inner class PresenterFieldBinding : PresenterField<PlayerController>(
        "presenter", null,
        PlayerPresenter::class.java) {
        override fun bind(moxyDelegateHolder: PlayerController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of any other type.
            moxyDelegateHolder.presenter = presenter as PlayerPresenter
        }

        /**
         * Reading the lateinit field before initDependencies assigns it throws.
         */
        override fun providePresenter(moxyDelegateHolder: PlayerController): MvpPresenter<*> {
            return moxyDelegateHolder.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in PlayerController>> {
        val list = java.util.ArrayList<PresenterField<in PlayerController>>(1)
        list.add(PresenterFieldBinding())
        return list
    }
}
