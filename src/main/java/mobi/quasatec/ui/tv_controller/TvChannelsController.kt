/*
 * Shows a grid of TV channels, with a shimmering grid of skeleton placeholders while the channels
 * load. onCreateView builds the adapter, gives both grids the same column count and asks the
 * presenter to load channels. The presenter then answers through showProgress, showChannels,
 * showConnectionError and showError. A connection error pushes an error screen whose result comes
 * back to onActivityResult, which either reloads the channels or gives focus back to the selected
 * channel. presenter is lateinit and onCreateView calls it, so it has to be assigned before the
 * view is created.
 */
package mobi.quasatec.ui.tv_controller

import app.ui.adapters.SkeletonAdapter
import app.ui.adapters.TvChannelAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import com.facebook.shimmer.ShimmerFrameLayout
import app.di.DaggerAppComponent
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.Controller
import mobi.quasatec.Application
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.mvp.presenter.tv_presenter.TvChannelsPresenter
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import app.tvcontroller.TvConnectionErrorFragment

class TvChannelsController : BaseMvpFragment(), TvChannelsPresenter.TvChannelsView {

    @InjectPresenter
    lateinit var presenter: TvChannelsPresenter

    /**
     * Created in onCreateView and set to null in onDestroy, so every later use goes through a safe
     * call.
     */
    var mAdapter: TvChannelAdapter? = null

    lateinit var mChannelsList : RecyclerView
    lateinit var mSkeletonsList: RecyclerView

    lateinit var mShimmerLayout: ShimmerFrameLayout

    /**
     * Five columns by default; onCreateView switches to six on non-phone screens.
     */
    var mSpanCount: Int = 5
    /**
     * Number of placeholder rows. The skeleton adapter gets skeletonCount * mSpanCount items, for
     * example 8 × 5 = 40 on phones and 8 × 6 = 48 on other screens.
     */
    var skeletonCount: Int = 8

    init {
        // With RETAIN_DETACH, Conductor keeps the inflated view while this controller is detached
        // instead of destroying it.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_channels, container, false)

        // A click turns the TvChannel into a Channel with the same id, name, links, adult flag and
        // image URL. It is sent through the presenter's view state, which calls openChannel on
        // this view.
        mAdapter = TvChannelAdapter {
            presenter.viewState.openChannel(Channel(it.id, it.name, it.links, it.adult, it.imageURL))
        }

        mChannelsList = view.findViewById(R.id.tv_channels_recycler_view)
        mSkeletonsList = view.findViewById(R.id.tv_channels_skeletons_list)
        val baseLayout = view.findViewById<ConstraintLayout>(R.id.channelsControllerContainer)
        mShimmerLayout = view.findViewById(R.id.shimmer)

        // This has to run before the layout managers below are created, because both of them read
        // mSpanCount.
        if (!view.resources.getBoolean(R.bool.isPhone))
            mSpanCount = 6

        val verticalLayoutManager: LinearLayoutManager = GridLayoutManager(activity?.applicationContext, mSpanCount)
        verticalLayoutManager.orientation = RecyclerView.VERTICAL
        mChannelsList.layoutManager = verticalLayoutManager

        // The skeleton grid uses the same span count, so its placeholders line up with the real
        // channel tiles.
        val skeletonLayoutManager: LinearLayoutManager = GridLayoutManager(activity?.applicationContext, mSpanCount)
        skeletonLayoutManager.orientation = RecyclerView.VERTICAL
        mSkeletonsList.layoutManager = skeletonLayoutManager
        mSkeletonsList.adapter = SkeletonAdapter(skeletonCount * mSpanCount, R.layout.item_tv_channel_skeleton)
        // Starts the load. The results arrive later through the view callbacks, not as a return
        // value.
        presenter.loadChannels()

        return view
    }

    override fun initDependencies() {
        val uiComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvChannelsPresenter(
            uiComponent.appContext.get(),
            uiComponent.sessionManager.get(),
            uiComponent.tvRepository)
    }

    override fun showProgress(isShow: Boolean) {
        mShimmerLayout.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) mShimmerLayout.startShimmer() else mShimmerLayout.stopShimmer()
    }

    override fun showChannels(tvChannelsList: List<TvChannel>) {
        // The channel adapter is attached only when data first arrives. Later calls just update
        // the adapter that is already attached.
        if (mChannelsList.adapter != mAdapter) {
            mChannelsList.adapter = mAdapter
        }
        mAdapter?.update(tvChannelsList)
        // Focus moves into the grid so that D-pad navigation starts on the channels.
        mChannelsList.requestFocus()
    }

    override fun showConnectionError() {
        // The error screen goes on the parent controller's router. If there is no parent
        // controller or router, nothing is shown.
        parentController?.router?.apply {
            // 876489 is the code that onActivityResult matches to reload the channels.
            val controller = TvConnectionErrorFragment(876489)
            // Making this controller the target lets the error screen send its result to
            // onActivityResult here.
            controller.targetController = this@TvChannelsController
            val transaction = RouterTransaction.with(controller)
            // The error screen fades in over 1000 ms and fades out with the handler's default
            // duration.
            transaction.pushChangeHandler(FadeChangeHandler(1000L))
            transaction.popChangeHandler(FadeChangeHandler())
            pushController(transaction)
        }
    }

    override fun openChannel(channelForWatching: Channel) {
        val controller = TvPlayerChannelController(channelForWatching)
        // Making this controller the target lets results from the player reach onActivityResult
        // here.
        controller.targetController = this
        val transaction = RouterTransaction.with(controller)
        parentController?.router?.pushController(transaction)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // returned from the connection error screen
            876489 -> {
                presenter.loadChannels()
            }
            // give the focus back to the selected channel
            3958282 -> {
                view?.run {
                    // Focus is restored only when not in touch mode, which means the user is
                    // navigating with keys or a D-pad.
                    if ( !this.isInTouchMode) {
                        mAdapter?.run {
                            // If nothing is selected, or the selected item has no bound view
                            // holder (for example because it is scrolled off screen), view is null
                            // and no item gets focus.
                            val view = (this.selectedPosition?.let { this.recyclerView?.findViewHolderForAdapterPosition(it)}
                                    as? TvChannelAdapter.TvChannelViewHolder)?.itemView
                            view?.run {
                                // The item is made focusable in touch mode only for this one call,
                                // so requestFocus is not refused, and the flag is then turned back
                                // off.
                                this.isFocusableInTouchMode = true
                                this.requestFocus()
                                this.isFocusableInTouchMode = false
                            }
                        }
                    }
                }
            }
        }
    }

    override fun showError(message: String) {
        // If the view is already gone there is no context, and no toast is shown.
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    /**
     * This overload takes a string resource id instead of text.
     */
    override fun showError(message: Int) {
        view?.context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onCreateView creates a fresh adapter, so the old one is not kept past this point.
        mAdapter = null
    }

}
