package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvYearsFilterController$$PresentersBinder` : PresenterBinder<TvYearsFilterController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvYearsFilterController>> =
        mutableListOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<TvYearsFilterController>("presenter", null, TvYearsFilterPresenter::class.java) {

        override fun bind(target: TvYearsFilterController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvYearsFilterPresenter
        }

        // Returns the instance initDependencies assigned.
        override fun providePresenter(target: TvYearsFilterController): MvpPresenter<*> {
            return target.presenter
        }
    }
}
