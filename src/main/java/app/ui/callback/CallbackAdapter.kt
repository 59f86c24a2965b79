/*
 * Routes Android and ExoPlayer callbacks to screen controllers. The constructor records which
 * controller type was passed, and each callback method branches on that id and casts the stored
 * source back to act on it. getAdsLoader builds IMA ad loaders for three player screens, and
 * onRefresh reloads sorted results. onScrollChange swaps the details toolbar background, and
 * onMenuItemClick opens filters or clears notifications. Both fields are fixed at construction, so
 * one adapter serves one controller.
 */
package app.ui.callback

import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ads.AdsLoader
import kotlin.jvm.internal.Ref
import mobi.quasatec.ui.controller.MainController
import mobi.quasatec.ui.controller.catalog.CatalogController
import mobi.quasatec.ui.controller.catalog.MoviesController
import mobi.quasatec.ui.controller.catalog.SeriesListController
import mobi.quasatec.ui.controller.catalog.TvChannelsController
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.ui.controller.filters.SortingController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobi.quasatec.ui.controller.profile.NotificationsController
import mobi.quasatec.ui.controller.recommendations.RecommendationsController
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobi.quasatec.ui.tv_controller.player.TvPlayerController
import mobil.zona.R
import player.AdClickListener
import player.PlayerAdErrorListener
import player.PlayerAdEventListener

/**
 * One class implementing several callback interfaces; [callbackId] tells which callback this
 * instance stands for and [source] holds the object that callback works on.
 */
class CallbackAdapter :
    Toolbar.OnMenuItemClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    NestedScrollView.OnScrollChangeListener,
    DefaultMediaSourceFactory.AdsLoaderProvider {

    /**
     * Set once per constructor; callback methods compare it against literal ids, so a new
     * constructor needs an unused id and a matching branch.
     */
    @JvmField
    val callbackId: Int

    /**
     * Kept as Any, so every branch casts it back, and a cast that does not match the stored object
     * fails with a ClassCastException.
     */
    @JvmField
    val source: Any

    /**
     * Each constructor pairs one controller type with one id, from 7 for MainController to 18 for
     * TvPlayerController.
     */
    constructor(source: MainController) {
        callbackId = 7
        this.source = source
    }

    constructor(source: CatalogController) {
        callbackId = 8
        this.source = source
    }

    constructor(source: MoviesController) {
        callbackId = 9
        this.source = source
    }

    constructor(source: SeriesListController) {
        callbackId = 10
        this.source = source
    }

    constructor(source: TvChannelsController) {
        callbackId = 11
        this.source = source
    }

    constructor(source: SortingController) {
        callbackId = 12
        this.source = source
    }

    constructor(source: MovieDetailsController) {
        callbackId = 13
        this.source = source
    }

    constructor(source: PlayerChannelController) {
        callbackId = 14
        this.source = source
    }

    constructor(source: NotificationsController) {
        callbackId = 15
        this.source = source
    }

    constructor(source: RecommendationsController) {
        callbackId = 16
        this.source = source
    }

    constructor(source: TvPlayerChannelController) {
        callbackId = 17
        this.source = source
    }

    constructor(source: TvPlayerController) {
        callbackId = 18
        this.source = source
    }

    /**
     * DefaultMediaSourceFactory calls this for media items that carry an ad configuration; each
     * branch also stores the loader it returns on its controller.
     */
    override fun getAdsLoader(adsConfig: MediaItem.AdsConfiguration): AdsLoader {
        return when (callbackId) {
            14 -> {
                val controller = source as PlayerChannelController
                // The phone channel player builds its loader only once and keeps it on the
                // controller, so later calls reuse the same loader and its click listener.
                if (controller.adsLoader == null) {
                    val context: Context = controller.activity!!
                    val applicationContext = context.applicationContext
                    val adListener = AdClickListener(controller)
                    controller.adsLoader = ImaAdsLoader.Builder(applicationContext)
                        .setAdEventListener(adListener)
                        .build()
                }
                // The player is attached on every call, including on reuse, so the loader follows
                // whichever exoPlayer the controller holds at that moment.
                controller.adsLoader?.setPlayer(controller.exoPlayer)
                controller.adsLoader!!
            }

            // Unlike id 14, the TV channel player builds a fresh loader on every call and replaces
            // the one stored on the controller.
            17 -> {
                val controller = source as TvPlayerChannelController
                // The event and error listeners receive the same holder, so whatever one writes
                // into it the other reads.
                val sharedText = Ref.ObjectRef<String>()
                sharedText.element = String()
                val context: Context = controller.activity!!
                val applicationContext = context.applicationContext
                val eventListener = PlayerAdEventListener(controller, sharedText)
                val errorListener = PlayerAdErrorListener(controller, sharedText)
                val loader = ImaAdsLoader.Builder(applicationContext)
                    .setAdErrorListener(errorListener)
                    .setAdEventListener(eventListener)
                    .build()
                controller.adsLoader = loader
                loader.setPlayer(controller.player)
                controller.adsLoader!!
            }

            else -> {
                // Reached for id 18 and for any id not matched above; the loader goes into
                // adsManager rather than adsLoader.
                val controller = source as TvPlayerController
                val sharedText = Ref.ObjectRef<String>()
                sharedText.element = String()
                // Here the activity may be null; then no loader is built and null is stored in
                // adsManager.
                val context: Context? = controller.activity
                val loader: ImaAdsLoader?
                if (context == null) {
                    loader = null
                } else {
                    val applicationContext = context.applicationContext
                    val eventListener = PlayerAdEventListener(controller, sharedText)
                    val errorListener = PlayerAdErrorListener(controller, sharedText)
                    loader = ImaAdsLoader.Builder(applicationContext)
                        .setAdErrorListener(errorListener)
                        .setAdEventListener(eventListener)
                        .build()
                }
                controller.adsManager = loader
                loader?.setPlayer(controller.exoPlayer)
                controller.adsManager!!
            }
        }
    }

    /**
     * Pull-to-refresh on the sorted filter results reloads their list from the first page.
     */
    override fun onRefresh() {
        when (callbackId) {
            // Only the sorting screen answers refresh; for any other id the call does nothing.
            12 -> (source as SortingController).fAdapter.refresh()
        }
    }

    override fun onScrollChange(
        scrollView: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // This callback ignores callbackId and always treats the source as a details controller.
        val controller = source as MovieDetailsController

        // The background is looked up again on every scroll event. At scrollY 250 the toolbar gets
        // the solid toolbar colour, while at exactly 200 or less it gets the top shadow drawable,
        // because the test is strictly greater than 200.
        controller.toolbar.background = ResourcesCompat.getDrawable(
            controller.activity!!.resources,
            if (scrollY > 200) R.color.toolbar_color else R.drawable.shadow_player_top,
            null
        )
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // Returns true when the item was handled, which marks the click as consumed; id 8 is the
        // catalog, and every other id is treated as notifications.
        return when (callbackId) {
            8 -> {
                val controller = source as CatalogController
                if (item?.itemId == R.id.actionFilter) {
                    // With no parent controller nothing is pushed, yet the click still counts as
                    // handled below.
                    controller.parentController?.let {
                        val router = it.router
                        // The filters screen gets the catalog's selected tag, has the parent set
                        // as its target controller, and is pushed on the parent's router with
                        // fades in both directions.
                        val ctrl = FiltersController(2194, controller.selectedTagId)
                        ctrl.targetController = it
                        val transaction = RouterTransaction.with(ctrl)
                        transaction.pushChangeHandler(FadeChangeHandler())
                        transaction.popChangeHandler(FadeChangeHandler())
                        router.pushController(transaction)
                    }
                    true
                } else {
                    false
                }
            }

            else -> {
                val controller = source as NotificationsController
                if (item?.itemId == R.id.delete_item) {
                    val vs = controller.presenter.viewState
                    // Deleting hands an empty list to the view state's showNotifications.
                    vs.showNotifications(emptyList())
                    true
                } else {
                    false
                }
            }
        }
    }
}
