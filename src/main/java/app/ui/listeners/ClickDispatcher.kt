package app.ui.listeners

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import com.bluelinelabs.conductor.RouterTransaction
import kotlin.jvm.internal.Ref
import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie
import mobi.quasatec.data.model.Notification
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
     * The primary constructor is private, so each key comes only from one of these constructors,
     * and onClick's casts rely on the argument types fixed here.
     */
    constructor(controller: GenreFilterController, list: Ref.ObjectRef<List<String>>) : this(0, controller, list)
    constructor(holder: player.EpisodeAdapter.EpisodeViewHolder, onEpisodeClicked: (Episode) -> Unit) : this(1, holder, onEpisodeClicked)
    constructor(holder: ea.StreamAdapter.StreamViewHolder, onItemClicked: (StreamInfo) -> Unit) : this(2, holder, onItemClicked)
    constructor(holder: ea.SeasonAdapter.SeasonViewHolder, view: View) : this(3, holder, view)
    constructor(holder: movies.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(4, holder, onItemClicked)
    constructor(holder: moviegrid.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(5, holder, onItemClicked)
    constructor(holder: app.notifications.NotificationAdapter.NotificationViewHolder, onItemClicked: (Notification) -> Unit) : this(6, holder, onItemClicked)
    constructor(holder: ui.movies.SearchResultAdapter.SearchResultViewHolder, onItemClicked: (Movie) -> Unit) : this(7, holder, onItemClicked)
    constructor(holder: search.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(8, holder, onItemClicked)
    constructor(holder: adapter.StringQueryAdapter.StringViewHolder, onItemClicked: (String) -> Unit) : this(9, holder, onItemClicked)
    constructor(holder: adapter.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(10, holder, onItemClicked)
    constructor(pagingAdapter: app.ui.lists.MoviePagingAdapter, holder: viewholders.MovieViewHolder) : this(11, pagingAdapter, holder)
    constructor(movieAdapter: lists.MovieAdapter, holder: viewholders.MovieViewHolder) : this(12, movieAdapter, holder)
    constructor(holder: app.ui.adapters.MovieListAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(13, holder, onItemClicked)
    constructor(channelAdapter: adapters.TvChannelAdapter, holder: adapters.TvChannelAdapter.TvChannelViewHolder) : this(14, channelAdapter, holder)
    constructor(holder: adapters.EpisodeAdapter.EpisodeViewHolder, onEpisodeClicked: (Episode) -> Unit) : this(15, holder, onEpisodeClicked)
    constructor(movieAdapter: app.ui.adapters.MovieAdapter2, holder: app.ui.adapters.MovieAdapter2.MovieViewHolder) : this(16, movieAdapter, holder)
    constructor(movieAdapter: app.ui.adapters.MovieAdapter2, movie: Movie) : this(17, movieAdapter, movie)
    constructor(checkAdapter: streams.StreamCheckAdapter, onItemChecked: (StreamInfo) -> Unit) : this(18, checkAdapter, onItemChecked)
    constructor(holder: list.TvChannelAdapter.TvChannelViewHolder, onItemClicked: (TvChannel) -> Unit) : this(19, holder, onItemClicked)
    constructor(holder: list.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(20, holder, onItemClicked)
    constructor(holder: filter.StringQueryAdapter.StringQueryViewHolder, onItemClicked: (String) -> Unit) : this(21, holder, onItemClicked)
    constructor(holder: app.ui.filter.MovieSuggestAdapter.MovieSuggestViewHolder, onItemClicked: (Movie) -> Unit) : this(22, holder, onItemClicked)
    constructor(controller: TvPlayerController, currentSeasons: List<Any?>) : this(23, controller, currentSeasons)
    constructor(holder: ui.movies.MovieAdapter.MovieViewHolder, onItemClicked: (Movie) -> Unit) : this(24, holder, onItemClicked)

    /**
     * Each branch casts target and arg back to its constructor's types. A changed key or type
     * fails with ClassCastException on click, except for function types, which are only checked as
     * a function.
     */
    override fun onClick(v: View) {
        when (key) {
            0 -> {
                val controller = target as GenreFilterController
                // The list is read through the shared Ref on each click, so it holds whatever the
                // selection observer last stored, not the list passed at construction. Turning it
                // into a set drops duplicate genres.
                val genres = arg as Ref.ObjectRef<List<String>>
                val presenter = controller.presenter
                presenter.repository.saveGenres(genres.element.toSet())
                presenter.viewState.showLoading()
            }
            1 -> {
                val holder = target as player.EpisodeAdapter.EpisodeViewHolder
                val onEpisodeClicked = arg as (Episode) -> Unit
                // A holder with no episode bound ignores the click, so the callback never receives
                // null.
                holder.episode?.let { onEpisodeClicked(it) }
            }
            2 -> {
                val holder = target as ea.StreamAdapter.StreamViewHolder
                val onItemClicked = arg as (StreamInfo) -> Unit
                val streamInfo = holder.streamInfo
                // Clicks are dropped both when no stream is bound and when the stream is flagged
                // unavailableQuality.
                if (streamInfo != null && !streamInfo.unavailableQuality) {
                    onItemClicked(streamInfo)
                }
            }
            3 -> {
                val holder = target as ea.SeasonAdapter.SeasonViewHolder
                val view = arg as View
                // A holder without a season ignores the click and keeps its expanded state.
                if (holder.season != null) {
                    // The flag flips before onExpandChanged, so the callback gets the new state.
                    holder.isExpanded = !holder.isExpanded
                    holder.onExpandChanged(holder.isExpanded, holder.f())
                    if (holder.isExpanded) {
                        holder.collapseIcon.setImageDrawable(AppCompatResources.getDrawable(holder.itemView.context, R.drawable.ic_colllapsed_true))
                        // Here isExpanded is true, so content and divider become VISIBLE. In the
                        // else branch both become GONE.
                        holder.expandedContent.visibility = if (holder.isExpanded) View.VISIBLE else View.GONE
                        holder.expandedDivider.visibility = if (!holder.isExpanded) View.GONE else View.VISIBLE
                        holder.seasonContainer.background = view.resources.getDrawable(R.drawable.ripple_background_selected)
                        holder.seasonTitle.setTextColor(holder.itemView.context.resources.getColor(R.color.content_blue_color))
                    } else {
                        holder.seasonContainer.background = view.resources.getDrawable(R.drawable.ripple_background_unselected)
                        holder.collapseIcon.setImageDrawable(AppCompatResources.getDrawable(holder.itemView.context, R.drawable.ic_collapsed_season))
                        holder.expandedContent.visibility = if (holder.isExpanded) View.VISIBLE else View.GONE
                        holder.expandedDivider.visibility = if (!holder.isExpanded) View.GONE else View.VISIBLE
                        holder.seasonTitle.setTextColor(holder.itemView.context.resources.getColor(R.color.selected_item_color))
                    }
                }
            }
            4 -> {
                val holder = target as movies.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                // As in the other holder branches, nothing is reported while the holder has no
                // movie bound.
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
                val holder = target as search.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            9 -> {
                val holder = target as adapter.StringQueryAdapter.StringViewHolder
                val onItemClicked = arg as (String) -> Unit
                holder.query?.let { onItemClicked(it) }
            }
            10 -> {
                val holder = target as adapter.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            11 -> {
                val pagingAdapter = target as app.ui.lists.MoviePagingAdapter
                val holder = arg as viewholders.MovieViewHolder
                val onItemClicked = pagingAdapter.onItemClicked
                // A null item at the holder's position sends no callback.
                pagingAdapter.getItem(holder.e())?.let { onItemClicked(it) }
            }
            12 -> {
                val movieAdapter = target as lists.MovieAdapter
                val holder = arg as viewholders.MovieViewHolder
                // There is no null or range check here, so the position from e() must lie inside
                // items or the lookup throws IndexOutOfBoundsException.
                movieAdapter.onItemClicked(movieAdapter.items[holder.e()])
            }
            13 -> {
                val holder = target as app.ui.adapters.MovieListAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            14 -> {
                val channelAdapter = target as adapters.TvChannelAdapter
                val holder = arg as adapters.TvChannelAdapter.TvChannelViewHolder
                // The selected position is stored before the callback, even when no channel is
                // bound, so the callback already sees the new selection.
                channelAdapter.selectedPosition = holder.e()
                holder.channel?.let { holder.onChannelClicked(it) }
            }
            15 -> {
                val holder = target as adapters.EpisodeAdapter.EpisodeViewHolder
                val onEpisodeClicked = arg as (Episode) -> Unit
                holder.episode?.let { onEpisodeClicked(it) }
            }
            16 -> {
                val movieAdapter = target as app.ui.adapters.MovieAdapter2
                val holder = arg as app.ui.adapters.MovieAdapter2.MovieViewHolder
                // Same indexing rule as key 12: the position must be within items.
                movieAdapter.onItemClicked(movieAdapter.items[holder.e()])
            }
            17 -> {
                val movieAdapter = target as app.ui.adapters.MovieAdapter2
                val movie = arg as Movie
                // The movie was fixed at construction, so this listener always reports that movie,
                // whatever the adapter holds now.
                movieAdapter.onItemClicked(movie)
            }
            18 -> {
                val checkAdapter = target as streams.StreamCheckAdapter
                val onItemChecked = arg as (StreamInfo) -> Unit
                // The stream comes from the adapter itself, not from a holder.
                checkAdapter.streamInfo?.let { onItemChecked(it) }
            }
            19 -> {
                val holder = target as list.TvChannelAdapter.TvChannelViewHolder
                val onItemClicked = arg as (TvChannel) -> Unit
                holder.channel?.let { onItemClicked(it) }
            }
            20 -> {
                val holder = target as list.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            21 -> {
                val holder = target as filter.StringQueryAdapter.StringQueryViewHolder
                val onItemClicked = arg as (String) -> Unit
                holder.query?.let { onItemClicked(it) }
            }
            22 -> {
                val holder = target as app.ui.filter.MovieSuggestAdapter.MovieSuggestViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            24 -> {
                val holder = target as ui.movies.MovieAdapter.MovieViewHolder
                val onItemClicked = arg as (Movie) -> Unit
                holder.movie?.let { onItemClicked(it) }
            }
            else -> {
                // Only the key-23 constructor reaches this branch, and any key outside 0 to 22 is
                // handled as this TV player case.
                val controller = target as TvPlayerController
                val currentSeasons = arg as List<Any?>
                val router = controller.router
                // A controller without a movie throws NullPointerException here. A missing current
                // season is passed as an empty string.
                val seasonsController = TvPlayerSeasonsController(controller.movie!!, currentSeasons, controller.currentSeason ?: "")
                // Setting targetController lets the seasons screen reach the player controller
                // that opened it.
                seasonsController.targetController = controller
                val transaction = RouterTransaction.with(seasonsController)
                transaction.d(k2.c_2())
                router.E(transaction)
            }
        }
    }
}
