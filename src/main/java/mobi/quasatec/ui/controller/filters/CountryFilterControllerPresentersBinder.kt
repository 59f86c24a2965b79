/*
 * Lets Moxy find and set CountryFilterController's presenter: one field entry names the presenter
 * property, bind stores the given presenter into it, and providePresenter returns the one the
 * controller already holds.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.CountryFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `CountryFilterController$$PresentersBinder` : PresenterBinder<CountryFilterController>() {

  override fun getPresenterFields(): List<PresenterField<in CountryFilterController>> {
    val presenterFields = ArrayList<PresenterField<in CountryFilterController>>(1)
    presenterFields.add(CountryPresenterField())
    return presenterFields
  }

  inner class CountryPresenterField :
    PresenterField<CountryFilterController>("presenter", null,
      CountryFilterPresenter::class.java) {
    override fun bind(target: CountryFilterController, presenter: MvpPresenter<*>) {
      // The cast throws ClassCastException for any other presenter type.
      target.presenter = presenter as CountryFilterPresenter
    }

    override fun providePresenter(delegated: CountryFilterController): MvpPresenter<*> {
      // Reads a lateinit property, so it throws if nothing has assigned it yet.
      return delegated.presenter
    }
  }
}
