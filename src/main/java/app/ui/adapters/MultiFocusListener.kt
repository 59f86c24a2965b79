/*
 * Acts as a single View.OnFocusChangeListener for fifteen kinds of list rows and controllers. Each
 * public constructor stores a fixed type code from 0 to 14 with its two arguments in untyped
 * fields, and onFocusChange switches on that code and casts the fields back. The argument order
 * changes between constructors, so `scrolling` and `adapterView` hold the adapter in some codes
 * and the holder in others. Most branches show or hide a highlight view and, on gaining focus,
 * scroll the adapter's RecyclerView to the holder's layoutPosition. Filter rows swap a background
 * drawable instead, and the player controller toggles a favourite label.
 */
package app.ui.adapters

import android.content.Context
import android.util.Log
import android.view.View
import app.filter.CountryFilterAdapter
import app.filter.GenreFilterAdapter
import app.filter.PeriodFilterAdapter
import app.ui.filter.MovieSuggestAdapter
import app.ui.filter.StringQueryAdapter
import app.movies.list.EditableMovieAdapter
import app.movies.list.SelectableTvChannelAdapter
import mobi.quasatec.ui.tv_controller.player.TvPlayerChannelController
import mobil.zona.R

/**
 * The constructor is private, so the type code is set only by the public constructors below, which
 * keeps it in step with the real types the casts expect; a mismatch would throw
 * ClassCastException.
 */
class MultiFocusListener private constructor(
    private val type: Int,
    private val scrolling: Any,
    private val adapterView: Any
) : View.OnFocusChangeListener {

    /**
     * Adapter first, holder second; codes 1 and 11 to 13 use the same order.
     */
    constructor(
        scrolling: MovieListAdapter,
        adapterView: MovieListAdapter.MovieViewHolder
    ) : this(
        type = 0,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: TvChannelAdapter,
        adapterView: TvChannelAdapter.TvChannelViewHolder
    ) : this(
        type = 1,
        scrolling = scrolling,
        adapterView = adapterView
    )

    /**
     * The order is reversed from here through code 10: `scrolling` holds the holder and
     * `adapterView` holds the adapter.
     */
    constructor(
        scrolling: EpisodeAdapter.EpisodeViewHolder,
        adapterView: EpisodeAdapter
    ) : this(
        type = 2,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: MovieAdapter.MovieViewHolder,
        adapterView: MovieAdapter
    ) : this(
        type = 3,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: MovieAdapter2.MovieViewHolder,
        adapterView: MovieAdapter2
    ) : this(
        type = 4,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: app.movies.list.TvChannelAdapter.TvChannelViewHolder,
        adapterView: app.movies.list.TvChannelAdapter
    ) : this(
        type = 5,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: SelectableTvChannelAdapter.SelectableTvChannelViewHolder,
        adapterView: SelectableTvChannelAdapter
    ) : this(
        type = 6,
        scrolling = scrolling,
        adapterView = adapterView,
    )

    constructor(
        scrolling: EditableMovieAdapter.EditableMovieViewHolder,
        adapterView: EditableMovieAdapter
    ) : this(
        type = 7,
        scrolling = scrolling,
        adapterView = adapterView
    )

    /**
     * The parameters are named differently but are stored in the same slots as codes 2 to 10: the
     * holder goes in scrolling and the adapter in adapterView.
     */
    constructor(
        view: app.movies.list.MovieAdapter.MovieViewHolder,
        parentAdapter: app.movies.list.MovieAdapter
    ) : this(
        type = 8,
        scrolling = view,
        adapterView = parentAdapter
    )

    constructor(
        scrolling: StringQueryAdapter.StringQueryViewHolder,
        adapterView: StringQueryAdapter
    ) : this(
        type = 9,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: MovieSuggestAdapter.MovieSuggestViewHolder,
        adapterView: MovieSuggestAdapter
    ) : this(
        type = 10,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: CountryFilterAdapter,
        adapterView: CountryFilterAdapter.CountryViewHolder
    ) : this(
        type = 11,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: GenreFilterAdapter,
        adapterView: GenreFilterAdapter.GenreViewHolder
    ) : this(
        type = 12,
        scrolling = scrolling,
        adapterView = adapterView
    )

    constructor(
        scrolling: PeriodFilterAdapter,
        adapterView: PeriodFilterAdapter.PeriodViewHolder
    ) : this(
        type = 13,
        scrolling = scrolling,
        adapterView = adapterView
    )

    /**
     * The Context is used only to resolve the favourite label strings in the else branch.
     */
    constructor(
        scrolling: TvPlayerChannelController,
        adapterView: Context
    ) : this(
        type = 14,
        scrolling = scrolling,
        adapterView = adapterView
    )


    /**
     * Only hasFocus decides the outcome; the view v is not read.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            // Each bare `as` smart-casts the private val for the rest of its branch, so the later
            // lines reach adapter and holder members directly.
            0 -> {
                //TV_MOVIE
                scrolling as MovieListAdapter
                adapterView as MovieListAdapter.MovieViewHolder
                if (hasFocus) {
                    // The scroll happens only when the adapter has recorded its RecyclerView;
                    // otherwise nothing scrolls.
                    scrolling.recyclerView?.scrollToPosition(adapterView.layoutPosition)
                }
                // GONE takes the highlight out of the layout when focus leaves.
                adapterView.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }
            }

            1 -> {
                //TV_CHANNEL
                scrolling as TvChannelAdapter
                adapterView as TvChannelAdapter.TvChannelViewHolder

                if (hasFocus) {
                    scrolling.recyclerView?.scrollToPosition(adapterView.layoutPosition)
                }
                adapterView.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }
            }

            2 ->
                //EPISODE
                run {
                    scrolling as EpisodeAdapter.EpisodeViewHolder
                    adapterView as EpisodeAdapter

                    // The interpolation prints the view object's toString, not its text.
                    Log.d("Focus", "episodeContainer, episode: ${scrolling.titleView}, hasFocus:$hasFocus")
                    scrolling.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }

                    if (hasFocus) {
                        adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)

                        // The title turns blue while focused and white once focus leaves, in step
                        // with the highlight view.
                        scrolling.titleView.setTextColor(scrolling.itemView.resources.getColor(R.color.content_blue_color))

                    } else {
                        scrolling.titleView.setTextColor(scrolling.itemView.resources.getColor(R.color.white))

                    }
                }

            // Codes 3, 4, 5, 9 and 10 share this shape: the highlight is toggled first, then the
            // list scrolls on focus gain.
            3 -> {
                //MOVIE
                scrolling as MovieAdapter.MovieViewHolder
                adapterView as MovieAdapter
                scrolling.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }

                if (hasFocus) {
                    adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)
                }
            }

            4 -> {
                //MOVIE_2
                scrolling as MovieAdapter2.MovieViewHolder
                adapterView as MovieAdapter2
                scrolling.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }

                if (hasFocus) {
                    adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)
                }
            }

            5 -> {
                //TV_CHANNEL
                scrolling as app.movies.list.TvChannelAdapter.TvChannelViewHolder
                adapterView as app.movies.list.TvChannelAdapter
                scrolling.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }

                if (hasFocus) {

                    adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)

                }
            }

            6 -> {
                scrolling as SelectableTvChannelAdapter.SelectableTvChannelViewHolder
                adapterView as SelectableTvChannelAdapter
                scrolling.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }

                if (hasFocus) {
                    // the position is read, but nothing is scrolled for this adapter
                    scrolling.layoutPosition
                }
            }

            7 -> {
                //EDITABLE_MOVIE
                scrolling as EditableMovieAdapter.EditableMovieViewHolder
                adapterView as EditableMovieAdapter

                // Codes 7 and 8 use INVISIBLE, which keeps the highlight's space in the layout so
                // the row size does not change when focus leaves.
                if (hasFocus) {
                    scrolling.focusView.visibility = View.VISIBLE
                    adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)
                } else {
                    scrolling.focusView.visibility = View.INVISIBLE
                }
            }

            8 -> {
                scrolling as app.movies.list.MovieAdapter.MovieViewHolder
                adapterView as app.movies.list.MovieAdapter

                if (hasFocus) {
                    scrolling.focusView.visibility = View.VISIBLE
                    adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)
                } else {
                    scrolling.focusView.visibility = View.INVISIBLE
                }
            }

            9 -> {
                scrolling as StringQueryAdapter.StringQueryViewHolder
                adapterView as StringQueryAdapter
                scrolling.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }

                if (hasFocus) {
                    adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)
                }
            }

            10 -> {
                scrolling as MovieSuggestAdapter.MovieSuggestViewHolder
                adapterView as MovieSuggestAdapter
                scrolling.focusView.apply { visibility = if (!hasFocus) View.GONE else View.VISIBLE }

                if (hasFocus) {
                    adapterView.recyclerView?.scrollToPosition(scrolling.layoutPosition)
                }
            }

            11 -> {
                scrolling as CountryFilterAdapter
                adapterView as CountryFilterAdapter.CountryViewHolder

                // On filter rows, focus is shown by a blue background, and resource 0 removes the
                // background again.
                if (hasFocus) {
                    scrolling.recyclerView?.scrollToPosition(adapterView.layoutPosition)
                    adapterView.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                } else {
                    adapterView.container.setBackgroundResource(0)
                }
            }

            12 -> {
                scrolling as GenreFilterAdapter
                adapterView as GenreFilterAdapter.GenreViewHolder

                if (hasFocus) {
                    scrolling.recyclerView?.scrollToPosition(adapterView.layoutPosition)
                    adapterView.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                } else {
                    adapterView.container.setBackgroundResource(0)
                }
            }

            13 -> {
                scrolling as PeriodFilterAdapter
                adapterView as PeriodFilterAdapter.PeriodViewHolder

                if (hasFocus) {
                    scrolling.recyclerView?.scrollToPosition(adapterView.layoutPosition)

                    adapterView.container.setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    if (adapterView.radioButton.isChecked) {
                        adapterView.radioButton.isChecked = true
                    }
                } else {
                    adapterView.container.setBackgroundResource(0)
                }
            }

            else -> {
                // This branch handles code 14 and would also catch any other code.
                scrolling as TvPlayerChannelController
                adapterView as Context

                if (hasFocus) {
                    (scrolling.favoriteContainer).setBackgroundResource(R.drawable.shape_solid_rectangle_blue)
                    // The label text follows the favourite checkbox, which is
                    // read each time focus arrives.
                    scrolling.channelToFavoriteTextView.visibility = View.VISIBLE
                    scrolling.channelToFavoriteTextView.text =
                        adapterView.getString(if (scrolling.channelToFavoriteCheckBox.isChecked) R.string.in_the_favorite else R.string.to_favorite)
                } else {
                    // On focus loss, the label is hidden and the container loses its background.
                    scrolling.channelToFavoriteTextView.visibility = View.GONE
                    (scrolling.favoriteContainer).setBackgroundResource(0)
                }
            }
        }

    }
}
