package mobi.quasatec.ui.controller.profile

import mobi.quasatec.mvp.presenter.profile.FavOrWatchedMoviesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells moxy about the one presenter field. bind stores the presenter moxy hands over, and
 * providePresenter returns whatever the field already holds.
 */
class `FavOrWatchedMoviesController$$PresentersBinder` : PresenterBinder<FavOrWatchedMoviesController>() {
    override fun getPresenterFields
                (): List<PresenterField<in FavOrWatchedMoviesController>> =
        ArrayList<PresenterField<FavOrWatchedMoviesController>>(1).apply {
            this += PresenterBinding()
        }

    inner class PresenterBinding :
        PresenterField<FavOrWatchedMoviesController>("presenter", null, FavOrWatchedMoviesPresenter::class.java) {
        override fun bind(target: FavOrWatchedMoviesController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as FavOrWatchedMoviesPresenter
        }

        override fun providePresenter(target: FavOrWatchedMoviesController): MvpPresenter<*> {
            return target.presenter
        }
    }

}
