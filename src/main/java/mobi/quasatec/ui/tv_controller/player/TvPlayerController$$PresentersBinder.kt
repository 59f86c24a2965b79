/*
 * Connects the controller's presenter property to Moxy: getPresenterFields returns one field,
 * tagged "presenter", for PlayerPresenter. providePresenter hands Moxy the instance the controller
 * already holds, and bind writes the stored instance back into that property after casting it to
 * PlayerPresenter.
 */
package mobi.quasatec.ui.tv_controller.player

import mobi.quasatec.mvp.presenter.player.PlayerPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

public class `TvPlayerController$$PresentersBinder` : PresenterBinder<TvPlayerController>() {
  public override fun getPresenterFields(): List<PresenterField<in TvPlayerController>> {
    // The capacity of 1 matches the single field added next.
    val presenters: MutableList<PresenterField<in TvPlayerController>> = ArrayList(1)
    presenters.add(PlayerPresenterField())
    return presenters
  }

  /**
   * Presenter field with id "presenter"
   */
  public
  inner class PlayerPresenterField : PresenterField<TvPlayerController>("presenter", null,
      PlayerPresenter::class.java) {
    public override fun bind(delegate: TvPlayerController, presenter: MvpPresenter<*>): Unit {
      delegate.presenter = presenter as PlayerPresenter
    }

    public override fun providePresenter(delegate: TvPlayerController): MvpPresenter<*> =
        delegate.presenter
  }
}
