/*
 * Lets Moxy find and set FiltersController's presenter: one field entry names the presenter
 * property, bind stores the given presenter into it, and providePresenter returns the one the
 * controller already holds.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.FiltersPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FiltersController$$PresentersBinder` : PresenterBinder<FiltersController>() {

  override fun getPresenterFields(): List<PresenterField<in FiltersController>> {
    val presenterFields = ArrayList<PresenterField<in FiltersController>>(1)
    presenterFields.add(FiltersPresenterField())
    return presenterFields
  }

  inner class FiltersPresenterField :
    PresenterField<FiltersController>("presenter", null,
      FiltersPresenter::class.java) {
    override fun bind(target: FiltersController, presenter: MvpPresenter<*>) {
      // The cast throws ClassCastException for any other presenter type.
      target.presenter = presenter as FiltersPresenter
    }

    override fun providePresenter(delegated: FiltersController): MvpPresenter<*> {
      return delegated.presenter
    }
  }
}
