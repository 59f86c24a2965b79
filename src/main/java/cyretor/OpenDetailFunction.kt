package cyretor

import mobi.quasatec.data.model.response.Collection
import mobi.quasatec.mvp.presenter.tv_presenter.recommendations.CyreTorPresenter
import mobi.quasatec.ui.tv_controller.recommendations.CyreTorController

/**
 * Forwards a tapped collection to the view; the cast throws if viewState is not a
 * CyreTorView.
 */
class OpenDetailFunction(private val controller: CyreTorController) : Function1<Collection, Unit>{
    override fun invoke(collection: Collection) {
        (controller.presenter.viewState as CyreTorPresenter.CyreTorView).showCollection(collection)
    }
}
