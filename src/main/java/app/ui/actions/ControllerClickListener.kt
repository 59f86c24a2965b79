/*
 * Routes a click to one of many screens or list rows. Each constructor stores its argument in its
 * own nullable field, and onClick takes the first non-null field in a fixed order and runs that
 * target's action. An action either calls into the target (presenter view state or row callbacks),
 * pops or replaces screens on the target's Conductor router, or pops and then reports to the
 * target's targetController through onActivityResult. The fields are set only in constructors, so
 * an instance keeps one target for its whole life.
 */
package app.ui.actions

import android.app.Activity
import android.content.Intent
import android.view.View
import ui.viewholders.TvChannelViewHolder
import com.bluelinelabs.conductor.RouterTransaction
import androidx.appcompat.content.res.AppCompatResources
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Season
import mobi.quasatec.ui.controller.SplashController
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobi.quasatec.ui.controller.player.PlayerSeasonsController
import mobi.quasatec.ui.controller.player.PlayerSettingsController
import mobi.quasatec.ui.controller.profile.FavOrWatchedMoviesController
import mobi.quasatec.ui.controller.profile.FavOrWatchedSeriesController
import mobi.quasatec.ui.controller.profile.FavoriteTvsController
import mobi.quasatec.ui.controller.profile.NotificationsController
import mobi.quasatec.ui.controller.profile.SettingAppController
import mobi.quasatec.ui.controller.recommendations.RecommendationsDetailController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.TvPlayerSeasonsController
import mobi.quasatec.ui.tv_controller.search.TvSearchResultsController
import mobil.zona.R
import app.adapters.MovieSearchAdapter
import player.QualityDialogFragment
import ui.adapter.StringQueryAdapter
import app.ui.adapters.SeasonAdapter
import app.tvcontroller.TvConnectionErrorFragment

// Click listener shared by several screens; the constructor used decides which target is set.
class ControllerClickListener : View.OnClickListener {
    /**
     * Exactly one of these fields is non-null per instance, set by the matching constructor;
     * onClick decides what to do purely from which one that is.
     */
    private var connectionErrorController: ConnectionErrorController? = null
    private var filtersResultController: FiltersResultController? = null
    private var movieViewHolder: MovieSearchAdapter.MovieViewHolder? = null
    private var playerChannelController: PlayerChannelController? = null
    private var playerSeasonsController: PlayerSeasonsController? = null
    private var playerSettingsController: PlayerSettingsController? = null
    private var favOrWatchedMoviesController: FavOrWatchedMoviesController? = null
    private var favOrWatchedSeriesController: FavOrWatchedSeriesController? = null
    private var favoriteTvsController: FavoriteTvsController? = null
    private var notificationsController: NotificationsController? = null
    private var settingAppController: SettingAppController? = null
    private var recommendationsDetailController: RecommendationsDetailController? = null
    private var stringViewHolder: StringQueryAdapter.StringViewHolder? = null
    private var seasonViewHolder: SeasonAdapter.SeasonViewHolder? = null
    private var tvChannelViewHolder: TvChannelViewHolder? = null
    private var tvPlayerChannelController: TvPlayerChannelController? = null
    private var tvPlayerSeasonsController: TvPlayerSeasonsController? = null
    /**
     * This is the TV quality dialog from app.tv.player, a different class from the imported
     * player.QualityDialogFragment that the settings branch creates and pushes.
     */
    private var resultDialogController: app.tv.player.QualityDialogFragment? = null
    private var tvSearchResultsController: TvSearchResultsController? = null
    private var tvConnectionErrorFragment: TvConnectionErrorFragment? = null


    constructor(c: ConnectionErrorController) {
        this.connectionErrorController = c
    }

    constructor(c: FiltersResultController) {
        this.filtersResultController = c
    }

    constructor(c: MovieSearchAdapter.MovieViewHolder) {
        this.movieViewHolder = c
    }

    constructor(c: PlayerChannelController) {
        this.playerChannelController = c
    }

    constructor(c: PlayerSeasonsController) {
        this.playerSeasonsController = c
    }

    constructor(c: PlayerSettingsController) {
        this.playerSettingsController = c
    }

    constructor(c: FavOrWatchedMoviesController) {
        this.favOrWatchedMoviesController = c
    }

    constructor(c: FavOrWatchedSeriesController) {
        this.favOrWatchedSeriesController = c
    }

    constructor(c: FavoriteTvsController) {
        this.favoriteTvsController = c
    }

    constructor(c: NotificationsController) {
        this.notificationsController = c
    }

    constructor(c: SettingAppController) {
        this.settingAppController = c
    }

    constructor(c: RecommendationsDetailController) {
        this.recommendationsDetailController = c
    }

    constructor(c: StringQueryAdapter.StringViewHolder) {
        this.stringViewHolder = c
    }

    constructor(c: SeasonAdapter.SeasonViewHolder) {
        this.seasonViewHolder = c
    }

    constructor(c: TvChannelViewHolder) {
        this.tvChannelViewHolder = c
    }

    constructor(c: TvPlayerChannelController) {
        this.tvPlayerChannelController = c
    }

    constructor(c: TvPlayerSeasonsController) {
        this.tvPlayerSeasonsController = c
    }

    constructor(c: app.tv.player.QualityDialogFragment) {
        this.resultDialogController = c
    }

    constructor(c: TvSearchResultsController) {
        this.tvSearchResultsController = c
    }

    constructor(c: TvConnectionErrorFragment) {
        this.tvConnectionErrorFragment = c
    }

    /**
     * Branches are tested top to bottom, and only the first non-null target acts. Each branch
     * re-reads its field with !! because Kotlin does not smart-cast mutable class properties after
     * a null check.
     */
    override fun onClick(view: View) {
        when {
            this.stringViewHolder != null -> {
                // A row whose currentString is null ignores the click; otherwise that string is
                // handed to onDeleteItem.
                val searchString: String? = stringViewHolder!!.currentString
                searchString?.let { stringViewHolder!!.onDeleteItem(it) }
            }
            this.favoriteTvsController != null -> {
                // The three profile lists do not touch the router here; they ask their presenter's
                // view state to go back to the profile.
                favoriteTvsController!!.presenter.viewState.backToProfile()
            }
            this.favOrWatchedSeriesController != null -> {
                favOrWatchedSeriesController!!.presenter.viewState.backToProfile()
            }
            this.favOrWatchedMoviesController != null -> {
                favOrWatchedMoviesController!!.presenter.viewState.backToProfile()
            }
            this.playerSettingsController != null -> {
                // Copies the controller's streams into an array for a new quality dialog, along
                // with the current stream. It makes the settings controller the dialog's
                // targetController, so the dialog holds a reference back to it, and pushes the
                // dialog on that controller's router.
                val videoStreamInfoList = playerSettingsController!!.streams
                QualityDialogFragment(videoStreamInfoList.toTypedArray(),
                        playerSettingsController!!.currentStreamInfo).apply {
                    targetController = playerSettingsController
                    playerSettingsController!!.router.pushController(RouterTransaction.with(this))
                }
            }
            this.playerSeasonsController != null -> {
                // These player panels close by popping the router's current controller.
                playerSeasonsController!!.router.popCurrentController()
            }
            this.playerChannelController != null -> {
                playerChannelController!!.router.popCurrentController()
            }
            this.movieViewHolder != null -> {
                // A row without a bound movie ignores the click.
                movieViewHolder!!.movie?.let { movieViewHolder!!.onItemClick(it) }
            }
            this.recommendationsDetailController != null -> {
                recommendationsDetailController!!.presenter.viewState.showLoading()
            }
            this.notificationsController != null -> {
                notificationsController!!.presenter.viewState.clearNotifications()
            }
            this.settingAppController != null -> {
                settingAppController!!.router.popCurrentController()
            }
            this.seasonViewHolder != null -> {
                // Only a row with a bound season reacts. The flag is flipped first, and onExpanded
                // receives the new value with the adapter position. An expanded row then shows its
                // inner list, focuses it and scrolls it to the top; a collapsed row gets the
                // collapsed icon and hides the list. Example: expanded false becomes true, so
                // onExpanded(true, position) runs and innerRecycler turns VISIBLE.
                val season: Season? = seasonViewHolder!!.season
                if (season != null) {
                    seasonViewHolder!!.expanded = !seasonViewHolder!!.expanded
                    seasonViewHolder!!.onExpanded(seasonViewHolder!!.expanded, seasonViewHolder!!.adapterPosition)

                    if (seasonViewHolder!!.expanded) {
                        seasonViewHolder!!.innerRecycler.setVisibility(if ((seasonViewHolder!!.expanded)) View.VISIBLE else View.GONE)
                        seasonViewHolder!!.innerRecycler.requestFocus()
                        seasonViewHolder!!.innerRecycler.scrollToPosition(0)
                    } else if (!(seasonViewHolder!!.expanded)) {
                        seasonViewHolder!!.expandButton.setImageDrawable(AppCompatResources.getDrawable(
                                seasonViewHolder!!.itemView.context, R.drawable.ic_collapsed_season))
                        seasonViewHolder!!.innerRecycler.setVisibility(if ((!seasonViewHolder!!.expanded)) View.GONE else View.VISIBLE)
                    }
                }
            }
            this.tvChannelViewHolder != null -> {
                val channel: TvChannel? = tvChannelViewHolder!!.channel
                // Passes the bound channel and the row's adapter position; rows with no channel
                // ignore the click.
                if (channel != null) {
                    tvChannelViewHolder!!.onItemClicked(channel, tvChannelViewHolder!!.adapterPosition)
                }
            }
            this.tvPlayerChannelController != null -> {
                // Delegates to the controller's own handleBack instead of popping, so that
                // controller's back logic decides what closes.
                tvPlayerChannelController!!.handleBack()
            }
            this.tvPlayerSeasonsController != null -> {
                // Pops the current controller, then notifies the seasons controller's target, if
                // any, through onActivityResult. It passes 306748 as both request and result code
                // with an empty Intent; with no target, only the pop happens.
                tvPlayerSeasonsController!!.router.popCurrentController()
                tvPlayerSeasonsController!!.targetController?.onActivityResult(
                        306748,
                        306748,
                        Intent())
            }
            this.resultDialogController != null -> {
                // Same pattern as above, with 34539 as both codes, sent to the TV quality dialog's
                // target after the pop.
                resultDialogController!!.router.popCurrentController()
                resultDialogController!!.targetController?.onActivityResult(
                        34539,
                        34539,
                        Intent())
            }
            this.tvSearchResultsController != null -> {
                tvSearchResultsController!!.router.popCurrentController()
            }
            this.tvConnectionErrorFragment != null -> {
                // Pops, then reports to the target with its own errorCode as request code,
                // RESULT_OK and null data. The connectionErrorController fallback below uses the
                // same form.
                tvConnectionErrorFragment!!.router.popCurrentController()
                tvConnectionErrorFragment!!.targetController?.onActivityResult(
                        tvConnectionErrorFragment!!.errorCode,
                        Activity.RESULT_OK,
                        null)
            }
            this.filtersResultController != null -> {
                filtersResultController!!.router?.popCurrentController()
            }
            this.connectionErrorController != null -> {
                // Chooses by the error code read in ConnectionErrorController.onCreateView. 76846
                // only pops the current controller. 999999993 replaces the whole stack with a new
                // SplashController root whose transaction uses a VerticalChangeHandler when
                // popped. Any other code goes to the target controller, if any, as the request
                // code with RESULT_OK and no data. Example: a screen built with the no-arg
                // constructor has code 0, so it takes the last branch.
                if (connectionErrorController!!.errorCode == 76846) {
                    connectionErrorController!!.router?.popCurrentController()
                } else if (connectionErrorController!!.errorCode == 999999993) {
                    val transaction = RouterTransaction.with(SplashController())
                    transaction.popChangeHandler(VerticalChangeHandler())
                    connectionErrorController!!.router?.setRoot(transaction)
                } else {
                    connectionErrorController!!.targetController?.onActivityResult(connectionErrorController!!.errorCode,
                            Activity.RESULT_OK,
                            null)
                }
            }
        }
    }
}
