package mobi.quasatec.ui.controller.recommendations

import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy's binder for RecommendationsController, found by its name; it hands Moxy the presenter that
 * initDependencies built, through the controller's @ProvidePresenter function.
 */
class `RecommendationsController$$PresentersBinder` : PresenterBinder<RecommendationsController>() {

    override fun getPresenterFields(): List<PresenterField<in RecommendationsController>> =
        listOf(PresenterBinding())

    inner class PresenterBinding :
        PresenterField<RecommendationsController>("presenter", null, RecommendationsPresenter::class.java) {
        override fun bind(target: RecommendationsController, presenter: MvpPresenter<*>) {
            target.presenter = presenter as RecommendationsPresenter
        }

        override fun providePresenter(target: RecommendationsController) = target.providePresenter()
    }
}
