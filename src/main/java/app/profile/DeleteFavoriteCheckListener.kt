package app.profile

import android.widget.CompoundButton
import tv.player.favorites.AddFavoriteChannel
import tv.player.favorites.RemoveFavoriteChannel
import ui.viewholders.TvChannelViewHolder
import kotlinx.coroutines.launch
import mobi.quasatec.ui.controller.profile.DeleteFavoriteController
import mobi.quasatec.ui.controller.profile.SettingAppController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import moxy.presenterScope
import app.tasks.e_2

/**
 * One listener serves four controllers. The constructor used fixes kind, and onCheckedChanged
 * casts controller back according to kind.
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
        when (kind) {
            0 -> {
                val controller = controller as DeleteFavoriteController
                if (isChecked) {
                    // Checking passes every adapter movie id to tracker.i; a null adapter adds
                    // nothing.
                    for (movie in controller.adapter?.movies.orEmpty()) {
                        controller.tracker?.i(movie.id)
                    }
                } else {
                    // Unchecking calls tracker.d only if the selection covers at least every movie
                    // or holds at most one. Otherwise the change is ignored.
                    if (
                        (controller.tracker as e_2?)?.a!!.size() >= (controller.adapter?.movies?.size ?: 0) ||
                        (controller.tracker as e_2?)?.a!!.size() <= 1
                    ) {
                        controller.tracker?.d()
                    } else {
                        return
                    }
                }
            }
            1 -> {
                val controller = controller as SettingAppController
                // Only checking stores tv_version and notifies the view; unchecking does nothing.
                if (isChecked) {
                    val presenter = controller.presenter
                    presenter.preferences.edit().putString("application_type", "tv_version").apply()
                    presenter.viewState.onApplicationTypeChanged()
                }
            }
            2 -> {
                val controller = controller as TvChannelViewHolder
                controller.channel?.run {
                    // The channel takes the new state before checkBoxAction receives it with its
                    // binding position.
                    setChecked(isChecked)
                    controller.checkBoxAction(this, isChecked, controller.bindingPosition)
                }
            }
            else -> {
                val controller = controller as TvPlayerChannelController
                val presenter = controller.presenter
                if (isChecked) {
                    presenter.presenterScope.launch {
                        AddFavoriteChannel(presenter)()
                    }
                } else {
                    presenter.presenterScope.launch {
                        RemoveFavoriteChannel(presenter)()
                    }
                }
            }
        }
    }
}
