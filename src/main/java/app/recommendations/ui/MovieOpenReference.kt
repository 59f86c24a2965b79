/*
 * Wraps a RecommendationsController as a one-argument function that, when invoked with a Movie,
 * has the view state of the controller's presenter show it as a recommended movie.
 */
package app.recommendations.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import mobi.quasatec.data.model.Movie
import mobi.quasatec.ui.controller.recommendations.RecommendationsController

class MovieOpenReference(controller: RecommendationsController) :
    FunctionReferenceImpl(1, controller, RecommendationsController::class.java, "openMovie", "openMovie(Lmobi/quasatec/data/model/Movie;)V", 0),
    Function1<Movie, Any?> {
    /**
     * The receiver is the controller passed in, so the cast holds.
     */
    override fun invoke(p1: Movie) {
        (this.receiver as RecommendationsController).presenter.run {
            viewState.showRecommendedMovie(p1)
        }
    }
}
