/*
 * Connects Moxy to the presenter property of TvChannelsController. getPresenterFields gives Moxy a
 * single field descriptor. Its providePresenter returns the presenter the controller currently
 * holds, and its bind writes the presenter that Moxy hands back into that same property.
 */
package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvChannelsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvChannelsController$$PresentersBinder` : PresenterBinder<TvChannelsController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TvChannelsController>> {
        val result: MutableList<PresenterField<in TvChannelsController>> = ArrayList(1)
        result.add(TvChannelsPresenterField())
        return result
    }

    inner class TvChannelsPresenterField : PresenterField<TvChannelsController>("presenter", null, TvChannelsPresenter::class.java) {

        override fun bind(target: TvChannelsController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes any presenter that is not a
            // TvChannelsPresenter.
            target.presenter = presenter as TvChannelsPresenter
        }

        override fun providePresenter(delegateTarget: TvChannelsController): MvpPresenter<*> {
            return delegateTarget.presenter
        }
    }

}
