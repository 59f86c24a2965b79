/*
 * Function object usable as a (Collection) -> Unit callback, so a collection tap calls
 * showCollection on the controller's presenter view state.
 */
package cyretor

import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorController

/**
 * Forwards a tapped collection to the view.
 */
class OpenDetailFunction(private val controller: CyreTorController) : Function1<Collection, Unit>{
    override fun invoke(collection: Collection) {
        controller.presenter.viewState.showCollection(collection)
    }
}
