/*
 * Turns a checkbox toggle into an action on one of four controller types: each public constructor
 * pairs a kind tag with its controller, and onCheckedChanged casts the stored Any back by that
 * tag. Kind 0 edits the delete screen's movie selection, 1 saves an application type and restarts,
 * 2 updates a view holder's channel, and 3 adds or removes a favorite channel in a coroutine.
 */
package app.profile

import android.widget.CompoundButton
import tv.player.favorites.addFavoriteChannel
import tv.player.favorites.removeFavoriteChannel
import ui.viewholders.TvChannelViewHolder
import kotlinx.coroutines.launch
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import mobi.quasatec.ui.controller.profile.SettingAppController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import moxy.presenterScope

/**
 * Private so that kind and controller can only be paired by the constructors below; a mismatched
 * pair would make the cast in onCheckedChanged throw ClassCastException.
 */
class DeleteFavoriteCheckListener private constructor(
    private val kind: Int,
    private val controller: Any
) : CompoundButton.OnCheckedChangeListener {

    constructor(controller: DeleteFavoriteController) : this(kind = 0, controller = controller)

    constructor(controller: SettingAppController) : this(kind = 1, controller = controller)

    constructor(controller: TvChannelViewHolder) : this(kind = 2, controller = controller)

    constructor(controller: TvPlayerChannelController) : this(kind = 3, controller = controller)

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Kinds other than 0, 1 and 2 reach the else branch, which casts to
        // TvPlayerChannelController.
        when (kind) {
            0 -> {
                val controller = controller as DeleteFavoriteController
                if (isChecked) {
                    // Checking selects every adapter movie id; a null adapter adds
                    // nothing.
                    for (movie in controller.adapter?.movies.orEmpty()) {
                        controller.selectionTracker?.select(movie.id)
                    }
                } else {
                    // Unchecking clears the selection only if the selection covers at least every movie
                    // or holds at most one. Otherwise the change is ignored.
                    if (
                        controller.selectionTracker!!.selection.size() >= (controller.adapter?.movies?.size ?: 0) ||
                        controller.selectionTracker!!.selection.size() <= 1
                    ) {
                        controller.selectionTracker?.clearSelection()
                    } else {
                        return
                    }
                }
            }
            1 -> {
                val controller = controller as SettingAppController
                // Only checking stores tv_version and restarts the app; unchecking does nothing.
                if (isChecked) {
                    val presenter = controller.presenter
                    presenter.versionTypeSharedPrefs.edit().putString("application_type", "tv_version").apply()
                    presenter.viewState.restartApp()
                }
            }
            2 -> {
                val controller = controller as TvChannelViewHolder
                controller.channel?.run {
                    // The channel takes the new state before onCheckBoxed receives it with its
                    // binding position.
                    this.isChecked = isChecked
                    controller.onCheckBoxed(this, isChecked, controller.bindingAdapterPosition)
                }
            }
            else -> {
                val controller = controller as TvPlayerChannelController
                val presenter = controller.presenter
                if (isChecked) {
                    // The coroutine is launched and not awaited, so the listener returns before
                    // the favorite change finishes.
                    presenter.presenterScope.launch {
                        presenter.addFavoriteChannel()
                    }
                } else {
                    presenter.presenterScope.launch {
                        presenter.removeFavoriteChannel()
                    }
                }
            }
        }
    }
}
