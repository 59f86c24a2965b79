/*
 * Handles clicks for two adapters in one class: the rows and checkboxes of
 * SelectableTvChannelAdapter, and the items of MovieAdapter. Each constructor stores the adapter,
 * the holder, and either a callback or an item as Any, together with a callerType. onClick casts
 * these back according to that type. For channels, it edits the adapter's idsToDelete in selection
 * mode and otherwise passes the bound channel to the callback. For movies, it records the selected
 * position and then calls the adapter's clickListener.
 */
package app.movies.list

import android.util.Log
import android.view.View

import mobi.quasatec.data.database.models.tvs.TvChannel
import mobi.quasatec.data.model.Movie

import app.ui.adapters.MovieAdapter

class ItemClickListener: View.OnClickListener {
    private val owner: Any
    private val holder: Any
    private val onItemClicked: Any
    /**
     * The first constructor passes its viewType through, and the second sets 2. onClick casts
     * owner and holder by this value, so a type that does not match the constructor used throws
     * ClassCastException.
     */
    private val callerType: Int

    constructor(
        movieAdapter: SelectableTvChannelAdapter,
        channelViewHolder: SelectableTvChannelAdapter.SelectableTvChannelViewHolder,
        onItemClicked: (TvChannel) -> Unit,
        viewType: Int
    ) {
        callerType = viewType
        owner = movieAdapter
        holder = channelViewHolder
        this.onItemClicked = onItemClicked
    }
    /**
     * Here the third value is the Movie itself rather than a callback, and it is stored in
     * onItemClicked.
     */
    constructor(movieAdapter: MovieAdapter, holder: MovieAdapter.MovieViewHolder, item: Movie) {
        callerType = 2
        owner = movieAdapter
        this.holder = holder
        onItemClicked = item
    }

    override fun onClick(view: View) {
        when(callerType) {
            0 -> {
                val callingMovieAdapter: SelectableTvChannelAdapter = owner as SelectableTvChannelAdapter
                val currentHolder: SelectableTvChannelAdapter.SelectableTvChannelViewHolder = holder as SelectableTvChannelAdapter.SelectableTvChannelViewHolder
                val clickFunk: (TvChannel) -> Unit = onItemClicked as (TvChannel) -> Unit

                // A row tap in selection mode toggles the checkbox in code, because the checkbox
                // itself was not clicked, and then brings idsToDelete in line with the new state.
                if (callingMovieAdapter.selectionMode) {
                    if (currentHolder.deleteCheckBox.isChecked) {
                        currentHolder.deleteCheckBox.isChecked = false
                        // Rebuilding the list without the channel's id drops every copy of it. If
                        // no channel is bound, no entry equals null, so all entries are kept.
                        val tmp: ArrayList<String> = ArrayList()
                        for (el in callingMovieAdapter.idsToDelete) {
                            if (el == currentHolder.channel?.id) {
                                continue
                            }
                            tmp.add(el)
                        }
                        callingMovieAdapter.idsToDelete.clear()
                        callingMovieAdapter.idsToDelete.addAll(tmp)
                    } else {
                        currentHolder.deleteCheckBox.isChecked = true
                        // The add does not check for an existing entry, so the same id can appear
                        // more than once.
                        currentHolder.channel?.let {
                                it1 -> callingMovieAdapter.idsToDelete.add(it1.id)
                        }
                    }
                } else {
                    // Outside selection mode the bound channel goes to the callback. Nothing
                    // happens while no channel is bound.
                    currentHolder.channel?.let {
                        it1 -> clickFunk(it1)
                    }
                }
            }
            // A CompoundButton toggles itself before its click listener runs, so isChecked here is
            // already the new state. Unchecked removes the id and checked adds it.
            1 -> {
                val callingMovieAdapter: SelectableTvChannelAdapter = owner as SelectableTvChannelAdapter
                val currentHolder: SelectableTvChannelAdapter.SelectableTvChannelViewHolder = holder as SelectableTvChannelAdapter.SelectableTvChannelViewHolder
                val clickFunk: (TvChannel) -> Unit = onItemClicked as (TvChannel) -> Unit

                if (callingMovieAdapter.selectionMode) {
                    try {
                        if (!currentHolder.deleteCheckBox.isChecked) {
                            val tmp: ArrayList<String> = ArrayList()
                            for (el in callingMovieAdapter.idsToDelete) {
                                if (el == currentHolder.channel?.id) {
                                    continue
                                }
                                tmp.add(el)
                            }
                            callingMovieAdapter.idsToDelete.clear()
                            callingMovieAdapter.idsToDelete.addAll(tmp)
                        } else {
                            currentHolder.channel?.let {
                                    it1 -> callingMovieAdapter.idsToDelete.add(it1.id)
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("Item for delete", "Exception message: ${e.message}, Item is ${currentHolder.channel?.name}")
                    }
                } else {
                    currentHolder.channel?.let {
                            it1 -> clickFunk(it1)
                    }
                }
            }
            else -> {
                // callerType 2 lands here, and so does any other value besides 0 and 1.
                val movieAdapter: MovieAdapter = owner as MovieAdapter
                val currentHolder: MovieAdapter.MovieViewHolder = holder as MovieAdapter.MovieViewHolder
                val currentItem: Movie = onItemClicked as Movie

                // selectedPosition is set before clickListener, so clickListener already sees the
                // new value.
                movieAdapter.selectedPosition = currentHolder.bindingAdapterPosition
                movieAdapter.clickListener(currentItem)
            }
        }
    }
}
