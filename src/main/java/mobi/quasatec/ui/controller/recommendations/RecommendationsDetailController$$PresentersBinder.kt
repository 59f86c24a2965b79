package mobi.quasatec.ui.controller.recommendations

import mobi.quasatec.mvp.presenter.recommendations.RecommendationDetailPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy's binder for RecommendationsDetailController, found by its name; it hands Moxy the presenter
 * that initDependencies built, through the controller's @ProvidePresenter function.
 */
class `RecommendationsDetailController$$PresentersBinder` : PresenterBinder<RecommendationsDetailController>() {

    override fun getPresenterFields(): List<PresenterField<in RecommendationsDetailController>> =
        listOf(PresenterBinding())

    inner class PresenterBinding :
        PresenterField<RecommendationsDetailController>("presenter", null, RecommendationDetailPresenter::class.java) {
        override fun bind(target: RecommendationsDetailController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RecommendationDetailPresenter
        }

        override fun providePresenter(target: RecommendationsDetailController) = target.providePresenter()
    }
}
