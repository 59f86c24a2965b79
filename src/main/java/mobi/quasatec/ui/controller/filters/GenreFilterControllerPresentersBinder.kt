/*
 * Lets Moxy attach the presenter to GenreFilterController's presenter field. providePresenter
 * returns the instance the controller built in initDependencies, and bind writes the presenter
 * Moxy keeps back into that same field.
 */
package mobi.quasatec.ui.controller.filters

import mobi.quasatec.mvp.presenter.filters.GenreFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `GenreFilterController$$PresentersBinder` : PresenterBinder<GenreFilterController>() {

    inner class GenreFilterPresenterField : PresenterField<GenreFilterController>(
        "presenter",
        null,
        GenreFilterPresenter::class.java
    ) {
        override fun bind(target: GenreFilterController, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes any other presenter type.
            target.presenter = presenter as GenreFilterPresenter
        }

        override fun providePresenter(target: GenreFilterController): MvpPresenter<*> {
            return target.presenter
        }
    }

    /**
     * The controller has only one presenter field, so the list holds one entry.
     */
    override fun getPresenterFields(): List<PresenterField<in GenreFilterController>> {
        val list = ArrayList<PresenterField<in GenreFilterController>>(1)
        list.add(GenreFilterPresenterField())
        return list
    }
}
