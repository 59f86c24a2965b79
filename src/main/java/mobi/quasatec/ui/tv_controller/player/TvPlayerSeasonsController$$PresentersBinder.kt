/*
 * Connects the Moxy presenter machinery to the controller's one presenter field.
 * getPresenterFields returns a single binding, and it names the field "presenter", has no tag and
 * targets TvPlayerSeasonsPresenter. bind stores a supplied presenter in the controller, and
 * providePresenter returns the one it holds.
 */
package mobi.quasatec.ui.tv_controller.player

import mobi.quasatec.mvp.presenter.tv_presenter.player.TvPlayerSeasonsPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvPlayerSeasonsController$$PresentersBinder` :
    PresenterBinder<TvPlayerSeasonsController>() {
  override fun getPresenterFields(): List<PresenterField<in TvPlayerSeasonsController>> {
    val presenterFields = ArrayList<PresenterField<in TvPlayerSeasonsController>>(1)
    presenterFields.add(PresenterFieldBinding())
    return presenterFields
  }

  inner class PresenterFieldBinding :
      PresenterField<TvPlayerSeasonsController>(
          "presenter",
          null,
          TvPlayerSeasonsPresenter::class.java) {
    override fun bind(target: TvPlayerSeasonsController, presenter: MvpPresenter<*>) {
      // The cast throws ClassCastException for any other presenter type.
      target.presenter = presenter as TvPlayerSeasonsPresenter

    }

    override fun providePresenter(target: TvPlayerSeasonsController): MvpPresenter<*> {
      return target.presenter
    }
  }
}
