package mobi.quasatec.ui.controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the single presenter field, named "presenter", with a null tag.
 */
class `MainController$$PresentersBinder` : PresenterBinder<MainController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in MainController>> {
        val result: MutableList<PresenterField<in MainController>> = ArrayList(1)
        result.add(MainPresenterField())
        return result
    }

    inner class MainPresenterField : PresenterField<MainController>("presenter", null, TvMainPresenter::class.java) {

        override fun bind(target: MainController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TvMainPresenter
        }

        override fun providePresenter(delegateTarget: MainController): MvpPresenter<*> {
            return delegateTarget.presenter
        }
    }
}
