/*
 * Shows favorite TV channels as a vertical list, with an empty-state message when there are none.
 * onCreateView wires the back button and builds a TvFavoriteAdapter whose click handler and delete
 * reference both point back at this controller. It then launches ReloadFavoriteTvsAction in the
 * presenter's scope. showTvs fills the list or the empty state, showTv opens the player for a
 * channel on the parent router, and backToProfile pops this screen.
 */
package mobi.quasatec.ui.controller.profile

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import app.profile.DeleteTvByIdReference
import app.profile.TvChannelClickHandler
import app.profile.tasks.ReloadFavoriteTvsAction
import app.ui.actions.ControllerClickListener
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import kotlinx.coroutines.launch
import moxy.presenter.InjectPresenter
import moxy.presenterScope
import mobi.quasatec.Application
import mobi.quasatec.data.database.models.Channel
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.mvp.presenter.profile.FavoriteTvsPresenter
import mobi.quasatec.ui.controller.player.PlayerChannelController
import mobil.zona.R
import ui.favorites.TvFavoriteAdapter

class FavoriteTvsController :
    BaseMvpFragment(), FavoriteTvsPresenter.FavoriteTvsView {

    @InjectPresenter
    lateinit var presenter: FavoriteTvsPresenter

    private lateinit var movieList: RecyclerView
    private lateinit var emptyTitle: TextView
    private lateinit var emptyDescription: TextView

    /**
     * Nulled in onDestroy, so a showTvs call after destruction skips the adapter and only updates
     * the views.
     */
    private var adapter: TvFavoriteAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_favorite_tvs, container, false)
        movieList = view.findViewById(R.id.favorite_list_rv)
        val toolbar: Toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(ControllerClickListener(this))
        emptyDescription = view.findViewById(R.id.empty_description)
        emptyTitle = view.findViewById(R.id.title_empty_tv)
        val context = view.context
        adapter = TvFavoriteAdapter(
            TvChannelClickHandler(this, context),
            DeleteTvByIdReference(this)
        )
        movieList.adapter = adapter
        movieList.layoutManager = LinearLayoutManager(context)
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter's items change.
        movieList.setHasFixedSize(true)
        // Here the action is invoked inside a lambda, not passed as the block itself as the series
        // screen does.
        presenter.presenterScope.launch { ReloadFavoriteTvsAction(presenter).invoke() }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter = null
    }

    override fun initDependencies() {
        (Application.requireComponent() as DaggerAppComponent).let {
            // Builds the presenter by hand from the app component's profile repository and
            // application context.
            presenter = FavoriteTvsPresenter(it.getProfileRepository(), it.appContext.get())
        }
    }

    override fun showTvs(tvShows: List<TvChannel>, context: Context) {
        adapter?.apply {
            // channels is assigned first, and that same list is what gets submitted.
            channels = tvShows
            submitList(channels)
        }
        // The list is hidden for an empty result and shown again for a non-empty one, while the
        // empty-state views and their texts are set only in the empty branch.
        movieList.visibility = if (tvShows.isEmpty()) View.GONE else View.VISIBLE
        if (tvShows.isEmpty()) {
            emptyTitle.visibility = View.VISIBLE
            emptyDescription.visibility = View.VISIBLE
            val text = context.getString(R.string.empty_favorite_tvs)
            // API levels below 21 get the PNG resource, and 21 and up get ic_favorite.
            val imageSpan = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ImageSpan(context, R.drawable.ic_favorite_off_png)
            } else {
                ImageSpan(context, R.drawable.ic_favorite)
            }
            // the character at index 13 of the text is drawn as the favorite icon
            val spannable = SpannableString(text).apply {
                // setSpan throws IndexOutOfBoundsException if the text is shorter than 14
                // characters, so every translation of the resource must be at least that long.
                setSpan(imageSpan, 13, 14, 0)
            }
            emptyDescription.text = spannable
            emptyTitle.text = context.getString(R.string.favorite_list_empty)
        }
    }

    override fun showTv(context: Context, tvChannel: TvChannel) {
        // Copies id, name, links, adult flag and image URL into the Channel that the player
        // controller takes.
        val channel = Channel(
            tvChannel.id,
            tvChannel.name,
            tvChannel.links,
            tvChannel.adult,
            tvChannel.imageURL
        )
        val controller = PlayerChannelController(channel)
        val transaction = RouterTransaction.with(controller)
        // Without a parent controller the player is not opened.
        this.parentController?.router?.pushController(transaction)
    }

    override fun backToProfile() {
        this.router.popCurrentController()
    }
}
