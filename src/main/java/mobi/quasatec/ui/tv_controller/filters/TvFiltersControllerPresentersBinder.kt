/*
 * Connects Moxy to the single presenter field of TvFiltersController. getPresenterFields returns
 * one binding for that field: bind writes a presenter into it, and providePresenter hands back the
 * instance the controller already holds.
 */
package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.TvFiltersPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvFiltersController$$PresentersBinder` : PresenterBinder<TvFiltersController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvFiltersController>> =
        mutableListOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<TvFiltersController>("presenter", null, TvFiltersPresenter::class.java) {

        override fun bind(target: TvFiltersController, presenter: MvpPresenter<*>) {
            // A presenter of any other class makes this cast throw ClassCastException.
            target.presenter = presenter as TvFiltersPresenter
        }

        override fun providePresenter(target: TvFiltersController): MvpPresenter<*> {
            // Returns the field as it stands, which throws if initDependencies has not yet
            // assigned it.
            return target.presenter
        }
    }
}
