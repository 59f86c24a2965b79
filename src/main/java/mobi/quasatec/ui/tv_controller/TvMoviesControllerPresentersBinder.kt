/*
 * Connects TvMoviesController to Moxy by describing its single presenter field, named "presenter"
 * and typed as TvMoviesPresenter. Moxy uses bind to store a presenter in the controller's field
 * and providePresenter to read that same field back.
 */
package mobi.quasatec.ui.tv_controller

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import mobi.quasatec.mvp.presenter.tv_presenter.TvMoviesPresenter

class `TvMoviesController$$PresentersBinder` : PresenterBinder<TvMoviesController>() {

    inner class PresenterFieldBinding :
        PresenterField<TvMoviesController>("presenter", null, TvMoviesPresenter::class.java) {

        override fun bind(target: TvMoviesController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvMoviesPresenter
        }

        override fun providePresenter(target: TvMoviesController): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in TvMoviesController>> {
        var presenterField: PresenterField<in TvMoviesController>

        // The capacity of 1 matches the one field that is added.
        val binders: ArrayList<PresenterField<in TvMoviesController>> = ArrayList(1)

        presenterField = PresenterFieldBinding()
        binders.add(presenterField)

        return binders
    }
}
