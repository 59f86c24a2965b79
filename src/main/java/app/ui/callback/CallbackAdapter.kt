package app.ui.callback

import adlisteners.AdErrorListener
import adlisteners.AdEventListener
import adlisteners.ChannelAdListener
import ads.AdLoader
import android.content.Context
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import audio.AudioOutput
import audio.SpeedAdjuster
import cea.CaptionDecoder
import codec.CodecInfo
import codec.CodecSupport
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import decoder.OutputBuffer
import drm.DrmEventDispatcher
import ima.ImaConfig
import ima.ImaLoader
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref
import mobi.quasatec.mvp.presenter.profile.NotificationsPresenter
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
import navigation.ScreenTransaction
import org.mozilla.javascript.ContextAction
import org.mozilla.javascript.JavaAdapter
import org.mozilla.javascript.Script
import org.mozilla.javascript.tools.shell.Global
import res.DrawableLoader
import text.SubtitleBuffer
import text.SubtitleDecoderBase
import transition.TransitionHandler
import util.Flags
import util.ListenerRegistry
import util.ValueConsumer

/**
 * One class implementing several callback interfaces; [callbackId] tells which callback this
 * instance stands for and [source] holds the object that callback works on.
 */
class CallbackAdapter :
    ListenerRegistry.IterationFinished,
    PlaybackQueue.Listener,
    ValueConsumer,
    AudioOutput.DurationMapper,
    CodecSupport.Scorer,
    OutputBuffer.Owner,
    BottomNavigationView.b_2,
    Toolbar.OnMenuItemClickListener,
    SwipeRefreshLayout.OnRefreshListener,
    NestedScrollView.OnScrollChangeListener,
    DefaultMediaSourceFactory.AdsLoaderProvider,
    ContextAction {

    /**
     * Every method casts source to the type its branch expects, so calling one on an instance
     * built for another source throws ClassCastException.
     */
    @JvmField
    val callbackId: Int

    @JvmField
    val source: Any

    constructor(source: SpeedAdjuster) {
        callbackId = 3
        this.source = source
    }

    constructor(source: SubtitleDecoderBase) {
        callbackId = 5
        this.source = source
    }

    constructor(source: CaptionDecoder) {
        callbackId = 6
        this.source = source
    }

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

    constructor(source: Script) {
        callbackId = 19
        this.source = source
    }

    constructor(source: Global) {
        callbackId = 20
        this.source = source
    }

    constructor(source: PlayerComponent) {
        callbackId = 1
        this.source = source
    }

    constructor(source: PlaybackSession) {
        callbackId = 0
        this.source = source
    }

    constructor(source: TrackFormat) {
        callbackId = 4
        this.source = source
    }

    /**
     * Each case stores the loader on its controller and attaches the controller's player before
     * returning it.
     */
    override fun getAdsLoader(adsConfig: MediaEntry.AdsConfig): AdLoader {
        return when (callbackId) {
            14 -> {
                val controller = source as PlayerChannelController
                // An existing loader is reused; a new one is built only when the controller holds
                // none.
                if (controller.adsLoader == null) {
                    val context: Context = controller.activity!!
                    val applicationContext = context.applicationContext
                    val factory = ImaLoader.Factory(null)
                    val adListener = ChannelAdListener(controller)
                    controller.adsLoader = ImaLoader(
                        applicationContext,
                        ImaConfig.Settings(
                            10000L, -1, -1, true, true, -1, null, null, null, null, null, adListener, null,
                            null, false
                        ),
                        factory,
                        null
                    )
                }
                controller.adsLoader?.attachPlayer(controller.player)
                controller.adsLoader!!
            }

            17 -> {
                val controller = source as TvPlayerChannelController
                // The event and error listeners share this one holder, so a value written by
                // either is seen by the other.
                val sharedText = Ref.ObjectRef<String>()
                sharedText.element = String()
                val context: Context = controller.activity!!
                val applicationContext = context.applicationContext
                val factory = ImaLoader.Factory(null)
                val eventListener = AdEventListener(sharedText, controller)
                val errorListener = AdErrorListener(controller, sharedText)
                val loader = ImaLoader(
                    applicationContext,
                    ImaConfig.Settings(
                        10000L, -1, -1, true, true, -1, null, null, null, null, errorListener, eventListener, null,
                        null, false
                    ),
                    factory,
                    null
                )
                // A fresh loader is built on every call and replaces whatever the controller held.
                controller.adsLoader = loader
                loader.attachPlayer(controller.player)
                controller.adsLoader!!
            }

            else -> {
                val controller = source as TvPlayerController
                val sharedText = Ref.ObjectRef<String>()
                sharedText.element = String()
                // Here the activity may be null; then no loader is built and null is stored in
                // adsLoader.
                val context: Context? = controller.activity
                val loader: ImaLoader?
                if (context == null) {
                    loader = null
                } else {
                    val applicationContext = context.applicationContext
                    val factory = ImaLoader.Factory(null)
                    val eventListener = AdEventListener(sharedText, controller)
                    val errorListener = AdErrorListener(controller, sharedText)
                    loader = ImaLoader(
                        applicationContext,
                        ImaConfig.Settings(
                            10000L, -1, -1, true, true, -1, null, null, null, null, errorListener, eventListener,
                            null, null, false
                        ),
                        factory,
                        null
                    )
                }
                controller.adsLoader = loader
                loader?.attachPlayer(controller.player)
                controller.adsLoader!!
            }
        }
    }

    /**
     * Pull-to-refresh on the sorted filter results reloads their list from the first page.
     */
    override fun onRefresh() {
        when (callbackId) {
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
        val controller = source as MovieDetailsController

        // At scrollY 200 the toolbar still shows the shadow drawable; from 201 on it takes the
        // solid toolbar color.
        controller.toolbar.background = DrawableLoader.getDrawable(
            controller.activity!!.resources,
            if (scrollY > 200) R.color.toolbar_color else R.drawable.shadow_player_top,
            null
        )
    }

    override fun releaseOutputBuffer(buffer: OutputBuffer) {
        when (callbackId) {
            5 -> {
                val subtitleDecoder = source as SubtitleDecoderBase
                val subtitleBuffer = buffer as SubtitleBuffer
                // The free array and its count are changed together under the decoder's lock, so
                // other holders of that lock see them consistently.
                synchronized(subtitleDecoder.lock) {
                    subtitleBuffer.clear()
                    // The post-increment stores the buffer at the old count, then grows it: with 2
                    // free buffers it lands in slot 2 and the count becomes 3.
                    subtitleDecoder.freeOutputBuffers[subtitleDecoder.freeOutputBufferCount++] = subtitleBuffer
                    subtitleDecoder.notifyDecodeLoop()
                }
            }

            else -> {
                val captionDecoder = source as CaptionDecoder
                val captionBuffer = buffer as CaptionDecoder.CaptionBuffer
                // Flags and subtitle are reset before the buffer rejoins the pool, so its next
                // user starts empty.
                captionBuffer.flags = 0
                captionBuffer.subtitle = null
                captionDecoder.availableBuffers.add(captionBuffer)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        return when (callbackId) {
            8 -> {
                val controller = source as CatalogController
                // The filters item counts as handled even when there is no parent and no screen
                // opens; other items return false.
                if (item?.itemId == R.id.catalogMenuFilters) {
                    controller.parent?.let {
                        val router = it.router
                        val ctrl = FiltersController(2194, controller.filterState)
                        ctrl.setTargetScreen(it)
                        val transaction = ScreenTransaction(ctrl)
                        transaction.pushHandler(TransitionHandler())
                        transaction.popHandler(TransitionHandler())
                        router.pushScreen(transaction)
                    }
                    true
                } else {
                    false
                }
            }

            else -> {
                val controller = source as NotificationsController
                if (item?.itemId == R.id.delete_item) {
                    val vs = controller.presenter.viewState as NotificationsPresenter.NotificationsView
                    // Only the view is handed an empty list; nothing here changes the presenter's
                    // own data.
                    vs.showNotifications(emptyList())
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun mapDuration(duration: Long): Long {
        return (source as SpeedAdjuster).getMediaDuration(duration)
    }

    override fun onIterationFinished(listener: Any?, flags: Flags) {
        // Each listener gets its own Events wrapper around the same flags.
        val session = source as PlaybackSession
        (listener as PlaybackSession.Listener).onEvents(session, PlaybackSession.Events(flags))
    }

    override fun run(context: org.mozilla.javascript.Context): Any {
        return when (callbackId) {
            // Id 19 was built from a Script; every other id is treated as a Global.
            19 -> JavaAdapter.b(source as Script, context)
            else -> Global.b(source as Global, context)
        }
    }

    override fun accept(o: Any?) {
        val error = source as Exception
        (o as DrmEventDispatcher.Listener).onDrmError(error)
    }

    override fun score(o: Any?): Int {
        val format = source as TrackFormat
        val info = o as CodecInfo
        val pattern: Pattern = CodecSupport.CODEC_PATTERN
        // The score is 1 when the codec supports the format, 0 when not, and -1 when the query
        // throws.
        var score = -1
        try {
            score = if (info.supports(format)) 1 else 0
        } catch (e: CodecSupport.QueryException) {
            // a failed query leaves the score at -1
        }
        return score
    }
}
