package mobi.quasatec.ui.controller.movie_details

import mobi.quasatec.mvp.presenter.MovieDetailsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Binds the controller's one presenter field; Moxy finds this class by the controller's name.
 */
class `MovieDetailsController$$PresentersBinder` : PresenterBinder<MovieDetailsController>() {

    override fun getPresenterFields(): List<PresenterField<in MovieDetailsController>> =
        listOf(PresenterBinding())

    /**
     * The field named presenter, with no tag; providePresenter hands Moxy the presenter that
     * initDependencies built.
     */
    inner class PresenterBinding :
        PresenterField<MovieDetailsController>("presenter", null, MovieDetailsPresenter::class.java) {

        override fun bind(target: MovieDetailsController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MovieDetailsPresenter
        }

        override fun providePresenter(target: MovieDetailsController): MvpPresenter<*> = target.presenter
    }
}
