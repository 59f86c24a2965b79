/*
 * Lets Moxy set and read CyreTorDetailController's presenter. getPresenterFields builds a new
 * single-entry list on each call. bind stores the presenter Moxy supplies, and providePresenter
 * returns the instance the controller already holds.
 */
package mobi.quasatec.ui.tv_controller.recommendations

import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.TvRecommendationDetailPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for CyreTorDetailController. It declares one presenter field, "presenter",
 * of type TvRecommendationDetailPresenter.
 */
class `CyreTorDetailController$$PresentersBinder` :
    PresenterBinder<CyreTorDetailController>() {

    override fun getPresenterFields(): MutableList<PresenterField<in CyreTorDetailController>> {
        val presenters = ArrayList<PresenterField<in CyreTorDetailController>>(1)
        presenters.add(TvRecommendationDetailPresenterField())
        return presenters
    }

    inner class TvRecommendationDetailPresenterField : PresenterField<CyreTorDetailController>(
        "presenter", null,
        TvRecommendationDetailPresenter::class.java,
    ) {
        override fun bind(delegated: CyreTorDetailController, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the supplied presenter is not a
            // TvRecommendationDetailPresenter.
            delegated.presenter = presenter as TvRecommendationDetailPresenter
        }

        override fun providePresenter(delegated: CyreTorDetailController): MvpPresenter<*> {
            // The field is lateinit, so reading it before initDependencies or bind assigns it
            // throws UninitializedPropertyAccessException.
            return delegated.presenter
        }
    }
}
