/*
 * Gives Moxy access to the controller's single presenter field. getPresenterFields returns one
 * binding: bind stores the presenter Moxy supplies in controller.presenter, and providePresenter
 * returns the instance the controller already holds.
 */
package mobi.quasatec.ui.controller.catalog

import mobi.quasatec.mvp.presenter.catalog.MoviesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MoviesController$$PresentersBinder` : PresenterBinder<MoviesController>() {


    override fun getPresenterFields(): MutableList<PresenterField<in MoviesController>> {
        val result = ArrayList<PresenterField<in MoviesController>>(1)
        result.add(PresenterFieldBinding())
        return result
    }

    inner class PresenterFieldBinding : PresenterField<MoviesController>("presenter", null, MoviesPresenter::class.java) {
        override fun bind(controller: MoviesController, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy passes any presenter other than a MoviesPresenter.
            controller.presenter = presenter as MoviesPresenter
        }

        override fun providePresenter(controller: MoviesController): MvpPresenter<*> {
            return controller.presenter
        }
    }


}
