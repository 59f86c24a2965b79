package mobi.quasatec.ui.tv_controller.filters

import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvCysaRaFilterController$$PresentersBinder` : PresenterBinder<TvCysaRaFilterController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvCysaRaFilterController>> =
        mutableListOf(PresenterFieldBinding())

    inner class PresenterFieldBinding :
        PresenterField<TvCysaRaFilterController>("presenter", null, TvCysaRaFilterPresenter::class.java) {

        override fun bind(target: TvCysaRaFilterController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvCysaRaFilterPresenter
        }

        // Returns the instance initDependencies assigned.
        override fun providePresenter(target: TvCysaRaFilterController): MvpPresenter<*> {
            return target.presenter
        }
    }
}
