/*
 * Lets Moxy set and read the presenter field of a SearchController: getPresenterFields returns a
 * single binding named "presenter" of type SearchPresenter, and its bind casts both arguments
 * before assigning.
 */
package mobi.quasatec.ui.controller.search

import mobi.quasatec.mvp.presenter.search.SearchPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SearchController$$PresentersBinder` : PresenterBinder<SearchController>() {

    override fun getPresenterFields(): List<PresenterField<in SearchController>> {
        val fields = ArrayList<PresenterField<in SearchController>>(1)
        fields.add(PresenterBinding())
        return fields
    }

    inner class PresenterBinding : PresenterField<Any>("presenter", null, SearchPresenter::class.java) {
        override fun bind(target: Any, presenter: MvpPresenter<*>) {
            (target as SearchController).presenter = presenter as SearchPresenter
        }

        /**
         * Returns the controller's own instance instead of building one, so the field must already
         * be assigned when this runs.
         */
        override fun providePresenter(target: Any) = (target as SearchController).presenter
    }

}
