/*
 * Connects the Moxy presenter machinery to the controller's mPresenter field. getPresenterFields
 * returns one binding with no tag, typed as TvFavoriteItemsPresenter. bind stores a supplied
 * presenter in the controller, and providePresenter returns the one it holds.
 */
package mobi.quasatec.ui.tv_controller.profile

import mobi.quasatec.mvp.presenter.tv_presenter.profile.TvFavoriteItemsPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvFavoriteItemsController$$PresentersBinder` :
    PresenterBinder<TvFavoriteItemsController>() {
  override fun getPresenterFields(): List<PresenterField<in TvFavoriteItemsController>> {
    val presenterFields = ArrayList<PresenterField<in TvFavoriteItemsController>>(1)
    presenterFields.add(PresenterFieldBinding())
    return presenterFields
  }

  inner class PresenterFieldBinding :
      PresenterField<TvFavoriteItemsController>(
          "mPresenter",
          null,
          TvFavoriteItemsPresenter::class.java) {
    override fun bind(target: TvFavoriteItemsController, presenter: MvpPresenter<*>) {
      // The cast throws ClassCastException for any other presenter type.
      target.mPresenter = presenter as TvFavoriteItemsPresenter
    }

    override fun providePresenter(target: TvFavoriteItemsController): MvpPresenter<*> {
      return target.mPresenter
    }
  }
}
