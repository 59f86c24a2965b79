/*
 * Turns clicks from many list rows, filter screens and the TV player into the matching action
 * through a single View.OnClickListener. Each secondary constructor stores a fixed key with a
 * target and an arg. The target is a view holder, adapter or controller. The arg is usually a
 * callback, and sometimes a holder, view, movie or list. onClick switches on the key and casts
 * both back to the types that constructor accepted. The row item is read from the holder or
 * adapter at click time rather than at construction, so a holder rebound to a new item reports the
 * new one.
 */
package app.ui.listeners

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import kotlin.jvm.internal.Ref
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Notification
import mobi.quasatec.data.model.Season
import mobi.quasatec.data.model.StreamInfo
import mobi.quasatec.provider.api.models.Episode
import mobi.quasatec.ui.controller.filters.GenreFilterController
import mobi.quasatec.ui.tv_controller.player.TvPlayerController
import mobi.quasatec.ui.tv_controller.player.TvPlayerSeasonsController
import mobil.zona.R

// One listener class for many click targets: key decides how target and arg are used.
class ClickDispatcher private constructor(
    @JvmField val key: Int,
    @JvmField val target: Any,
    @JvmField val arg: Any
) : View.OnClickListener {

    /**
     * Keys 0 to 23 are set only by these constructors, each with its own value, and the primary
     * constructor is private, so key always matches the runtime types of target and arg that
     * onClick casts to.
     */
    constructor(controller: GenreFilterController, list: Ref.ObjectRef<List<String>>) : this(0, controller, list)
    constructor(holder: ea.EpisodeAdapter.EpisodeViewHolder, onEpisodeClicked: (Episode) -> Unit) : this(1, holder, onEpisodeClicked)
    constructor(holder: ea.StreamAdapter.StreamViewHolder, onItemClicked: (StreamInfo) -> Unit) : this(2, holder, onItemClicked)
    constructor(holder: ea.SeasonAdapter.SeasonViewHolder, view: View) : this(3, holder, view)
    constructor(holder: movies.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(4, holder, onItemClicked)
    constructor(holder: moviegrid.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(5, holder, onItemClicked)
    constructor(holder: app.notifications.NotificationAdapter.NotificationViewHolder, onItemClicked: (Notification) -> Unit) : this(6, holder, onItemClicked)
    constructor(holder: ui.movies.SearchResultAdapter.SearchResultViewHolder, onItemClicked: (Movie) -> Unit) : this(7, holder, onItemClicked)
    constructor(holder: ui.movies.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(8, holder, onItemClicked)
    constructor(holder: ui.adapter.StringQueryAdapter.StringViewHolder, onItemClicked: (String) -> Unit) : this(9, holder, onItemClicked)
    constructor(holder: ui.adapter.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(10, holder, onItemClicked)
    constructor(pagingAdapter: app.ui.lists.MoviePagingAdapter, holder: ui.viewholders.MovieViewHolder) : this(11, pagingAdapter, holder)
    constructor(movieAdapter: app.ui.lists.MovieAdapter, holder: ui.viewholders.MovieViewHolder) : this(12, movieAdapter, holder)
    constructor(holder: app.ui.adapters.MovieListAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(13, holder, onItemClicked)
    constructor(channelAdapter: app.ui.adapters.TvChannelAdapter, holder: app.ui.adapters.TvChannelAdapter.TvChannelViewHolder) : this(14, channelAdapter, holder)
    constructor(holder: app.ui.adapters.EpisodeAdapter.EpisodeViewHolder, onEpisodeClicked: (Episode) -> Unit) : this(15, holder, onEpisodeClicked)
    constructor(movieAdapter: app.ui.adapters.MovieAdapter2, holder: app.ui.adapters.MovieAdapter2.MovieViewHolder) : this(16, movieAdapter, holder)
    constructor(movieAdapter: app.ui.adapters.MovieAdapter2, movie: Movie) : this(17, movieAdapter, movie)
    constructor(checkAdapter: ea.StreamAdapter, onItemChecked: (StreamInfo) -> Unit) : this(18, checkAdapter, onItemChecked)
    constructor(holder: app.movies.list.TvChannelAdapter.TvChannelViewHolder, onItemClicked: (TvChannel) -> Unit) : this(19, holder, onItemClicked)
    constructor(view: app.movies.list.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(20, view, onItemClicked)
    constructor(holder: app.ui.filter.StringQueryAdapter.StringQueryViewHolder, onItemClicked: (String) -> Unit) : this(21, holder, onItemClicked)
    constructor(holder: app.ui.filter.MovieSuggestAdapter.MovieSuggestViewHolder, onItemClicked: (Movie) -> Unit) : this(22, holder, onItemClicked)
    constructor(controller: TvPlayerController, currentSeasons: List<Any?>) : this(23, controller, currentSeasons)

    /**
     * Called on the main thread like any View listener. Each branch first casts target and arg
     * back to the types its constructor took, and only key 23 reaches the else branch.
     */
    override fun onClick(v: View) {
        when (key) {
            0 -> {
                val controller = target as GenreFilterController
                // Reads element at click time, so the genres saved are whatever list was last
                // stored in the ref, not the list held when the listener was built. toSet drops
                // duplicate names before saveGenres runs, and showLoading follows it.
                val genres = arg as Ref.ObjectRef<List<String>>
                val presenter = controller.presenter
                presenter.repository.saveGenres(genres.element.toSet())
                presenter.viewState.showLoading()
            }
            // Cases 1, 4–10, 13, 15 and 19–22 follow one pattern: take the item the holder has
            // bound and call the callback only if it is non-null, so a row with nothing bound
            // ignores the click. They differ only in holder type and property name.
            1 -> {
                val holder = target as ea.EpisodeAdapter.EpisodeViewHolder
                val onEpisodeClicked = arg as (Episode) -> Unit
                holder.episode?.let { onEpisodeClicked(it) }
            }
            2 -> {
                val holder = target as ea.StreamAdapter.StreamViewHolder
                val onItemClicked = arg as (StreamInfo) -> Unit
                val streamInfo = holder.boundStream
                // A row with no bound stream, or whose stream has unavailableQuality set to true,
                // swallows the click without calling onItemClicked.
                if (streamInfo != null && !streamInfo.unavailableQuality) {
                    onItemClicked(streamInfo)
                }
            }
            3 -> {
                val holder = target as ea.SeasonAdapter.SeasonViewHolder
                val view = arg as View
                // A click on a row with no season bound changes nothing, not even the expanded
                // flag.
                if (holder.season != null) {
                    // The flag flips before onExpanded, so the callback gets the new state.
                    holder.expanded = !holder.expanded
                    holder.onExpanded(holder.expanded, holder.adapterPosition)
                    // When expanded, the episodes container and recycler become VISIBLE, the row
                    // gets the selected ripple background and the title turns content_blue_color.
                    // The else branch hides both with GONE and uses the unselected background and
                    // selected_item_color.
                    if (holder.expanded) {
                        holder.expandIcon.setImageDrawable(AppCompatResources.getDrawable(holder.itemView.context, R.drawable.ic_colllapsed_true))
                        holder.episodesContainer.visibility = if (holder.expanded) View.VISIBLE else View.GONE
                        holder.episodesRecycler.visibility = if (!holder.expanded) View.GONE else View.VISIBLE
                        holder.containerRow.background = view.resources.getDrawable(R.drawable.ripple_background_selected)
                        holder.titleView.setTextColor(holder.itemView.context.resources.getColor(R.color.content_blue_color))
                    } else {
                        holder.containerRow.background = view.resources.getDrawable(R.drawable.ripple_background_unselected)
                        holder.expandIcon.setImageDrawable(AppCompatResources.getDrawable(holder.itemView.context, R.drawable.ic_collapsed_season))
                        holder.episodesContainer.visibility = if (holder.expanded) View.VISIBLE else View.GONE
                        holder.episodesRecycler.visibility = if (!holder.expanded) View.GONE else View.VISIBLE
                        holder.titleView.setTextColor(holder.itemView.context.resources.getColor(R.color.selected_item_color))
                    }
                }
            }
            4 -> {
                val holder = target as movies.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            5 -> {
                val holder = target as moviegrid.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            6 -> {
                val holder = target as app.notifications.NotificationAdapter.NotificationViewHolder
                val onItemClicked = arg as (Notification) -> Unit
                holder.notification?.let { onItemClicked(it) }
            }
            7 -> {
                val holder = target as ui.movies.SearchResultAdapter.SearchResultViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            8 -> {
                val holder = target as ui.movies.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            9 -> {
                val holder = target as ui.adapter.StringQueryAdapter.StringViewHolder
                val onItemClicked = arg as (String) -> Unit
                holder.currentString?.let { onItemClicked(it) }
            }
            10 -> {
                val holder = target as ui.adapter.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.currentMovie?.let { onItemClicked(it) }
            }
            11 -> {
                val pagingAdapter = target as app.ui.lists.MoviePagingAdapter
                val holder = arg as ui.viewholders.MovieViewHolder
                val onItemClicked = pagingAdapter.onItemClicked
                // The item comes from the adapter at the holder's layout position rather than from
                // the holder, and the callback is skipped when peek returns null. The callback is
                // also read from the adapter, which is why arg carries the holder here.
                pagingAdapter.peek(holder.layoutPosition)?.let { onItemClicked(it) }
            }
            12 -> {
                // The callback is the adapter's clickListener, and the holder only supplies the
                // position.
                val movieAdapter = target as app.ui.lists.MovieAdapter
                val holder = arg as ui.viewholders.MovieViewHolder
                // There is no null or range check here, so the position from layoutPosition must lie
                // inside items or the lookup throws IndexOutOfBoundsException.
                movieAdapter.clickListener(movieAdapter.movies[holder.layoutPosition])
            }
            13 -> {
                val holder = target as app.ui.adapters.MovieListAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            14 -> {
                val channelAdapter = target as app.ui.adapters.TvChannelAdapter
                val holder = arg as app.ui.adapters.TvChannelAdapter.TvChannelViewHolder
                // selectedPosition is written before the null check, so clicking a row with no
                // channel still moves the selection. The callback used is the holder's own
                // onItemClicked, not one stored in arg.
                channelAdapter.selectedPosition = holder.layoutPosition
                holder.channel?.let { holder.onItemClicked(it) }
            }
            15 -> {
                val holder = target as app.ui.adapters.EpisodeAdapter.EpisodeViewHolder
                val onEpisodeClicked = arg as (Episode) -> Unit
                holder.episode?.let { onEpisodeClicked(it) }
            }
            16 -> {
                val movieAdapter = target as app.ui.adapters.MovieAdapter2
                val holder = arg as app.ui.adapters.MovieAdapter2.MovieViewHolder
                // Same position lookup as case 12, here into MovieAdapter2's movies list.
                movieAdapter.clickListener(movieAdapter.movies[holder.layoutPosition])
            }
            17 -> {
                val movieAdapter = target as app.ui.adapters.MovieAdapter2
                val movie = arg as Movie
                // Unlike case 16, the movie was fixed when the listener was built, so it does not
                // follow any later rebinding of a holder.
                movieAdapter.clickListener(movie)
            }
            18 -> {
                val checkAdapter = target as ea.StreamAdapter
                val onItemChecked = arg as (StreamInfo) -> Unit
                // Passes the adapter's currentStream as it is at click time, with no availability
                // filter, unlike case 2, which skips streams with unavailableQuality.
                checkAdapter.currentStream.let { onItemChecked(it) }
            }
            19 -> {
                val holder = target as app.movies.list.TvChannelAdapter.TvChannelViewHolder
                val onItemClicked = arg as (TvChannel) -> Unit
                holder.channel?.let { onItemClicked(it) }
            }
            20 -> {
                val holder = target as app.movies.list.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            21 -> {
                val holder = target as app.ui.filter.StringQueryAdapter.StringQueryViewHolder
                val onItemClicked = arg as (String) -> Unit
                holder.selectedString?.let { onItemClicked(it) }
            }
            22 -> {
                val holder = target as app.ui.filter.MovieSuggestAdapter.MovieSuggestViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            else -> {
                // Only key 23 lands here. It opens the seasons screen on top of the player
                // controller.
                val controller = target as TvPlayerController
                val currentSeasons = arg as List<Season>
                val router = controller.router
                // controller.movie must be set, or the !! throws NullPointerException before
                // anything is pushed. A missing episodeKey is passed as an empty string.
                val seasonsController = TvPlayerSeasonsController(controller.movie!!, currentSeasons, controller.episodeKey ?: "")
                // targetController is set before the push, so the seasons controller can reach the
                // player controller that opened it.
                seasonsController.targetController = controller
                val transaction = RouterTransaction.with(seasonsController)
                // The horizontal change handler animates the push as a sideways slide.
                transaction.pushChangeHandler(HorizontalChangeHandler())
                router.pushController(transaction)
            }
        }
    }
}
