/*
 * Lets Moxy inject TvPlayerChannelController's presenter. getPresenterFields returns one untagged
 * PresenterField for the presenter field, typed TvPlayerChannelPresenter. Its bind writes a
 * presenter into the controller, and its providePresenter reads back the one the controller
 * already holds.
 */
package mobi.quasatec.ui.tv_controller.player

import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerChannelPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvPlayerChannelController$$PresentersBinder` : PresenterBinder<TvPlayerChannelController>() {

    override fun getPresenterFields(): List<PresenterField<in TvPlayerChannelController>> {
        val presenters = ArrayList<PresenterField<in TvPlayerChannelController>>(1)

        presenters.add(PresenterFieldBinding())

        return presenters
    }

    inner class PresenterFieldBinding : PresenterField<TvPlayerChannelController>(
        "presenter",
        null,
        TvPlayerChannelPresenter::class.java
    ) {
        override fun bind(target: TvPlayerChannelController, presenter: MvpPresenter<*>) {
            // Throws ClassCastException for a presenter of any other type.
            target.presenter = presenter as TvPlayerChannelPresenter
        }

        override fun providePresenter(instance: TvPlayerChannelController): MvpPresenter<*> {
            return instance.presenter
        }
    }
}
