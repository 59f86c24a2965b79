/*
 * Wraps a RecommendationsController as a one-argument function that, when invoked with a
 * Collection, tells the view state of the controller's presenter to show that collection.
 */
package app.recommendations.ui

import kotlin.jvm.internal.FunctionReferenceImpl
import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.ui.controller.recommendations.RecommendationsController

class CollectionOpenReference(controller: RecommendationsController) :
    FunctionReferenceImpl(1, controller, RecommendationsController::class.java, "openDetailController", "openDetailController(Lmobi/quasatec/data/model/response/Collection;)V", 0),
    Function1<Collection, Any?> {
    /**
     * The constructor's controller becomes the reference's receiver, which is why this cast holds.
     */
    override fun invoke(p1: Collection) {
        (this.receiver as RecommendationsController).presenter.run {
            viewState.showCollection(p1)
        }
    }
}
