package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvSortFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvSortingFilterController$$PresentersBinder` : PresenterBinder<TvSortingFilterController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvSortingFilterController>> =
        mutableListOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<TvSortingFilterController>("presenter", null, TvSortFilterPresenter::class.java) {

        override fun bind(target: TvSortingFilterController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvSortFilterPresenter
        }

        // Returns the instance initDependencies assigned.
        override fun providePresenter(target: TvSortingFilterController): MvpPresenter<*> {
            return target.presenter
        }
    }
}
