/*
 * Opens a profile sub-screen on click, picked by type: 0 pushes the version switch screen, and
 * each pair of types pushes TvFavoriteItemsController for one MoviesState. Screens are pushed on
 * the parent controller's router, not on the profile controller's own one.
 */
package tvprofile

import android.view.View
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController

// type selects which profile entry this listener opens
class TvProfileClickListener(private val controller: TvProfileController, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // The change handler is set on the transaction before it is pushed, so the swap
                // applies to this push.
                with(controller) {
                    val transaction = RouterTransaction.with(TvSwitchVersionController())
                    // Only this branch sets a push change handler; the other screens use the
                    // router's default transition.
                    transaction.pushChangeHandler(SimpleSwapChangeHandler())
                    // Without a parent controller the click does nothing.
                    parentController?.router?.pushController(transaction)
                }
            }
            // Pairs map as 1 and 2 watched serials, 3 and 4 favorite movies, 5 and 6 favorite TV
            // channels, 7 and 8 watched movies, and anything else favorite serials.
            1, 2 -> {
                with(controller) {
                    // Without a parent controller nothing opens; the parent becomes the new
                    // controller's target before it is pushed.
                    parentController?.let { parent ->
                        parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(MoviesState.WATCHED_SERIALS).apply { targetController = parent }))
                    }
                }
            }
            // Each favorites branch builds a fresh controller, so reopening a list never reuses an
            // earlier instance.
            3, 4 -> {
                with(controller) {
                    parentController?.let { parent ->
                        parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(MoviesState.FAVORITE_MOVIES).apply { targetController = parent }))
                    }
                }
            }
            5, 6 -> {
                with(controller) {
                    parentController?.let { parent ->
                        parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(MoviesState.FAVORITE_TV_CHANNELS).apply { targetController = parent }))
                    }
                }
            }
            7, 8 -> {
                with(controller) {
                    parentController?.let { parent ->
                        parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(MoviesState.WATCHED_MOVIES).apply { targetController = parent }))
                    }
                }
            }
            else -> {
                // Covers 9 and any negative or larger type, so an unknown type still opens
                // favorite serials.
                with(controller) {
                    parentController?.let { parent ->
                        parent.router.pushController(RouterTransaction.with(TvFavoriteItemsController(MoviesState.FAVORITE_SERIALS).apply { targetController = parent }))
                    }
                }
            }
        }
    }
}
