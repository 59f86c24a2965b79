/*
 * Acts as a (String) -> Unit delete callback: each id starts DeleteTvAction on the presenter's
 * coroutine scope, and invoke returns without waiting for it.
 */
package app.profile

import app.profile.tasks.DeleteTvAction
import kotlinx.coroutines.launch
import mobi.quasatec.ui.controller.profile.FavoriteTvsController
import moxy.presenterScope

class DeleteTvByIdReference(
    private val controller: FavoriteTvsController
) : (String) -> Unit {

    override fun invoke(id: String) {
        val presenter = controller.presenter
        presenter.presenterScope.launch {
            DeleteTvAction(presenter, id)()
        }
    }
}
