/*
 * Lets Moxy find and fill the presenter property of TvMovieDetailsController. getPresenterFields
 * returns one field descriptor for "presenter" of type TvMovieDetailsPresenter; its bind stores a
 * presenter into the controller, and providePresenter hands back the controller's current one.
 */
package mobi.quasatec.ui.tv_controller

import java.util.ArrayList

import mobi.quasatec.mvp.presenter.tv_presenter.TvMovieDetailsPresenter

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvMovieDetailsController$$PresentersBinder`: PresenterBinder<TvMovieDetailsController>() {
    override fun getPresenterFields(): MutableList<PresenterField<in TvMovieDetailsController>> {
        val result = ArrayList<PresenterField<in TvMovieDetailsController>>(1)
        result.add(PresenterPropertyField())
        return result
    }

    inner class PresenterPropertyField constructor(): PresenterField<TvMovieDetailsController>("presenter", null, TvMovieDetailsPresenter::class.java) {

        override fun bind(target: TvMovieDetailsController, presenter: MvpPresenter<*>) {
            // This cast throws ClassCastException if Moxy supplies any other presenter type.
            target.presenter = presenter as TvMovieDetailsPresenter
        }

        override fun providePresenter(delegated: TvMovieDetailsController): MvpPresenter<*> {
            return delegated.presenter
        }
    }

}
