/*
 * Connects Moxy to the presenter property of TvMainController. Moxy reads the one field descriptor
 * from getPresenterFields, gets the controller's current presenter through providePresenter, and
 * stores the presenter it resolves back into the same property through bind.
 */
package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvMainController$$PresentersBinder` : PresenterBinder<TvMainController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvMainController>> {
        val result: MutableList<PresenterField<in TvMainController>> = ArrayList(1)
        result.add(TvMainPresenterField())
        return result
    }

    inner class TvMainPresenterField : PresenterField<TvMainController>("presenter", null, TvMainPresenter::class.java) {

        override fun bind(target: TvMainController, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException for any presenter type other than
            // TvMainPresenter.
            target.presenter = presenter as TvMainPresenter
        }

        override fun providePresenter(delegateTarget: TvMainController): MvpPresenter<*> {
            return delegateTarget.presenter
        }
    }

}
