package app.recommendations.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import mobi.quasatec.data.model.Movie
import mobi.quasatec.mvp.presenter.recommendations.RecommendationsPresenter
import mobi.quasatec.ui.controller.recommendations.RecommendationsController

/**
 * One-argument reference bound to controller, reported as openMovie for equality and toString.
 */
class MovieOpenReference(controller: RecommendationsController) :
    FunctionReferenceImpl(1, controller, RecommendationsController::class.java, "openMovie", "openMovie(Lmobi/quasatec/data/model/Movie;)V", 0),
    Function1<Movie, Any?> {
    /**
     * viewState must implement RecommendationsView, or the cast throws.
     */
    override fun invoke(p1: Movie) {
        (this.receiver as RecommendationsController).presenter.run {
            (viewState as RecommendationsPresenter.RecommendationsView).showRecommendedMovie(p1)
        }
    }
}
