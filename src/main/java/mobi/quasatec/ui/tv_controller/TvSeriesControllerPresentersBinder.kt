/*
 * Lets Moxy find and set the presenter of TvSeriesController. getPresenterFields returns one
 * entry, for the field named "presenter" of type TvSeriesPresenter with a null tag. bind writes
 * the presenter Moxy supplies into the controller.
 */
package mobi.quasatec.ui.tv_controller

import mobi.quasatec.mvp.presenter.tv_presenter.TvSeriesPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TvSeriesController$$PresentersBinder` :
    PresenterBinder<TvSeriesController>() {
    override fun getPresenterFields(): List<PresenterField<in TvSeriesController>> {
        val presenterBindings: MutableList<PresenterField<in TvSeriesController>> =
            ArrayList<PresenterField<in TvSeriesController>>(1)
        presenterBindings.add(TvSeriesPresenterField())
        return presenterBindings
    }

    inner class TvSeriesPresenterField :
        PresenterField<Any>(
            "presenter",
            null,
            TvSeriesPresenter::class.java) {
        public override fun bind(target: Any?, presenter: MvpPresenter<*>?) {
            (target as TvSeriesController).presenter = presenter as TvSeriesPresenter
        }

        /**
         * Returns the presenter the controller already holds, which initDependencies creates.
         */
        public override fun providePresenter(target: Any?): TvSeriesPresenter {
            return (target as TvSeriesController).presenter
        }
    }
}
