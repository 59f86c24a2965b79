/*
 * Lists TV channels vertically with a save toggle per row, driven by TVsPresenter through TVsView.
 * onCreateView builds the adapter with open and check callbacks and asks for channels at once and
 * again on pull-to-refresh. The list comes back through showChannels. A tap goes through the
 * presenter's viewState to showChannel, which remembers the row and pushes a player two routers
 * up. showChannels later scrolls back to that row. Errors stack a retry screen in a child router,
 * and its result reloads the channels.
 */
package mobi.quasatec.ui.controller.catalog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.facebook.shimmer.ShimmerFrameLayout
import app.di.DaggerAppComponent
import app.ui.actions.ConnectionErrorController
import app.ui.lists.TvChannelAdapter
import app.catalog.addSavedTv
import app.catalog.getChannels
import app.catalog.removeSavedTv
import mobi.quasatec.Application
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter
import mobi.quasatec.mvp.presenter.catalog.TVsPresenter.TVsView
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobil.zona.R
import moxy.presenter.InjectPresenter

class TvChannelsController : BaseMvpFragment(), TVsView {

    private lateinit var tvList: RecyclerView
    private lateinit var refreshView: SwipeRefreshLayout
    private var tvAdapter: TvChannelAdapter? = null
    private lateinit var shimmer: ShimmerFrameLayout
    private lateinit var childRouterLayout: ChangeHandlerFrameLayout
    private lateinit var childRouter: Router
    /**
     * Row of the last opened channel, 0 until one is opened. For example, after opening row 12,
     * the next showChannels call scrolls to row 12.
     */
    private var selectedPosition: Int = 0

    @InjectPresenter
    lateinit var presenter: TVsPresenter

    /**
     * Drops the adapter after super.onDestroy(). onCreateView builds a fresh one, and showChannels
     * handles null with ?.
     */
    override fun onDestroy() {
        super.onDestroy()
        tvAdapter = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        // Создание view
        val view = inflater.inflate(R.layout.view_controller_tv_channels, container, false)

        refreshView = view.findViewById(R.id.swipe_refresh)
        tvList = view.findViewById(R.id.tv_list)
        shimmer = view.findViewById(R.id.shimmer)
        childRouterLayout = view.findViewById(R.id.childRouterMovies)
        childRouter = getChildRouter(childRouterLayout)

        // Function references supply the adapter's open and check callbacks.
        tvAdapter = TvChannelAdapter(::openTv, ::onChecked)

        // Channels are requested on every view creation, not only the first.
        presenter.getChannels()

        refreshView.setOnRefreshListener {
            presenter.getChannels()
        }

        tvList.adapter = tvAdapter
        tvList.layoutManager = LinearLayoutManager(view.context)
        tvList.setHasFixedSize(true)

        return view
    }

    private fun openTv(tv: TvChannel, position: Int) {
        // Routes through the presenter's viewState instead of calling showChannel directly, so the
        // command passes through Moxy's view state.
        presenter.viewState.showChannel(tv, position)
    }

    private fun onChecked(tv: TvChannel, checked: Boolean) {
        if (checked) {
            // addSavedTv and removeSavedTv are extensions on the presenter imported from
            // app.catalog. A checked row is saved and an unchecked row is removed.
            presenter.addSavedTv(tv)
        } else {
            presenter.removeSavedTv(tv)
        }
    }

    override fun initDependencies() {
        // The cast throws ClassCastException if requireComponent returns another implementation.
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TVsPresenter(
            appComponent.tvRepository,
            appComponent.sessionManager.get()
        )
    }

    override fun showLoading() {
        refreshView.isRefreshing = false
    }

    override fun hideLoading() {
        childRouterLayout.visibility = View.VISIBLE
        shimmer.visibility = View.VISIBLE
        shimmer.startShimmer()
    }

    override fun showError() {
        // Empties the child backstack of retry screens and hides their container and the shimmer.
        childRouter.backstack.clear()
        childRouterLayout.visibility = View.GONE
        shimmer.stopShimmer()
        shimmer.visibility = View.GONE
    }

    override fun showError(message: String) {
        // The container is made visible before each push. Repeated calls stack more retry screens.
        childRouterLayout.visibility = View.VISIBLE
        childRouter.pushController(
            RouterTransaction.with(
                ConnectionErrorController(876489).apply {
                    // Points the retry screen back at this controller. onActivityResult matches
                    // its request code.
                    targetController = this@TvChannelsController
                }
            )
        )
    }

    /**
     * The channel list has one error screen, the retry, for every kind of error.
     */
    override fun showConnectionError() = showError("")

    override fun showError(message: Int) = showError("")

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // result of the connection error screen shown by showError
            876489 -> presenter.getChannels()
        }
    }

    override fun showChannels(tvs: List<TvChannel>) {
        // The safe call skips the update while the adapter is null after onDestroy.
        tvAdapter?.submitList(tvs)
        tvList.scrollToPosition(selectedPosition)
    }

    override fun showChannel(tv: TvChannel, position: Int) {
        selectedPosition = position
        // Copies the channel's id, name, links, adult flag and image URL into the Channel type the
        // player takes.
        val channel = Channel(tv.id, tv.name, tv.links, tv.adult, tv.imageURL)
        val transaction = RouterTransaction.with(PlayerChannelController(channel))
        // Pushes on the router two controller levels up. If either parent or the router is
        // missing, nothing opens.
        parentController?.parentController?.router?.pushController(transaction)
    }
}
