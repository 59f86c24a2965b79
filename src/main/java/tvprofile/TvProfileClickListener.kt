package tvprofile

import android.view.View
import j2.m_2
import k2.d_2
import mobi.quasatec.data.model.MoviesState
import mobi.quasatec.ui.tv_controller.profile.TvFavoriteItemsController
import mobi.quasatec.ui.tv_controller.profile.TvProfileController
import mobi.quasatec.ui.tv_controller.profile.TvSwitchVersionController

// type selects which profile entry this listener opens
class TvProfileClickListener(private val controller: TvProfileController, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Types come in pairs that open the same list; 0 opens the version screen and any type
        // above 8 opens favorite serials.
        when (type) {
            0 -> {
                with(controller) {
                    val transaction = m_2(TvSwitchVersionController())
                    transaction.d(d_2())
                    // When m or its k is null the click does nothing.
                    m?.k?.E(transaction)
                }
            }
            1, 2 -> {
                with(controller) {
                    // When m is null nothing opens; O2(parent) runs on the new controller before E
                    // pushes it.
                    m?.let { parent ->
                        parent.k.E(m_2(TvFavoriteItemsController(MoviesState.WATCHED_SERIALS).apply { O2(parent) }))
                    }
                }
            }
            3, 4 -> {
                with(controller) {
                    m?.let { parent ->
                        parent.k.E(m_2(TvFavoriteItemsController(MoviesState.FAVORITE_MOVIES).apply { O2(parent) }))
                    }
                }
            }
            5, 6 -> {
                with(controller) {
                    m?.let { parent ->
                        parent.k.E(m_2(TvFavoriteItemsController(MoviesState.FAVORITE_TV_CHANNELS).apply { O2(parent) }))
                    }
                }
            }
            7, 8 -> {
                with(controller) {
                    m?.let { parent ->
                        parent.k.E(m_2(TvFavoriteItemsController(MoviesState.WATCHED_MOVIES).apply { O2(parent) }))
                    }
                }
            }
            else -> {
                with(controller) {
                    m?.let { parent ->
                        parent.k.E(m_2(TvFavoriteItemsController(MoviesState.FAVORITE_SERIALS).apply { O2(parent) }))
                    }
                }
            }
        }
    }
}
