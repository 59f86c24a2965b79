/*
 * Handles a tap on a row of EditableMovieAdapter. Outside selection mode it passes the holder's
 * bound movie to onItemClicked and does nothing when no movie is bound. In selection mode it keeps
 * the row's delete checkbox and the adapter's idsToDelete in agreement. Branch 0 toggles the box
 * itself, and any other branch only reads the box's state.
 */
package app.movies.list

import android.util.Log
import android.view.View

import mobi.quasatec.data.model.Movie

class MovieItemClickListener(
    val listFragment: EditableMovieAdapter,
    val holder: EditableMovieAdapter.EditableMovieViewHolder,
    val onItemClicked: (Movie) -> Unit,
    val branch: Int
) :
    View.OnClickListener {
    /**
     * branch 0 flips the checkbox itself; any other branch expects the checkbox to be already
     * toggled, for example by a tap on the box, and only brings idsToDelete in line with it.
     */
    override fun onClick(v: View?) {
        when (branch) {
            0 -> {
                if (listFragment.selectionMode) {
                    try {
                        if (holder.deleteCheckBox.isChecked) {
                            holder.deleteCheckBox.isChecked = false
                            // Removes every entry equal to the movie's id, not just the first, so
                            // an id added more than once is cleared in one pass.
                            val iterator = listFragment.idsToDelete.iterator()
                            while (iterator.hasNext()) {
                                val itemForDeleteId = iterator.next()
                                if (itemForDeleteId == holder.movie?.id) {
                                    iterator.remove()
                                }
                            }
                        } else {
                            holder.deleteCheckBox.isChecked = true
                            // If no movie is bound, the box is still checked but no id is
                            // recorded.
                            holder.movie?.let { listFragment.idsToDelete.add(it.id) }
                        }
                    } catch (e: Exception) {
                        // Any exception from the toggle or from idsToDelete is logged with the
                        // movie name and swallowed. The checkbox may already have changed even
                        // though idsToDelete did not.
                        Log.e(
                            "Item for delete",
                            "Exception message: ${e.message}, Item is ${holder.movie?.name}"
                        )
                    }

                } else {
                    holder.movie?.let {
                        onItemClicked(it)
                    }
                }
            }
            else -> {
                if (listFragment.selectionMode) {
                    try {
                        // The box already shows its new state. For example, after a tap that
                        // checked the box for id 7, 7 is added. After a tap that unchecked it,
                        // every 7 is removed.
                        if (!holder.deleteCheckBox.isChecked) {
                            val iterator = listFragment.idsToDelete.iterator()
                            while (iterator.hasNext()) {
                                val itemForDeleteId = iterator.next()
                                if (itemForDeleteId == holder.movie?.id) {
                                    iterator.remove()
                                }
                            }
                        } else {
                            // Nothing here checks whether the id is already present before it is
                            // added.
                            holder.movie?.let { listFragment.idsToDelete.add(it.id) }
                        }
                    } catch (e: Exception) {
                        Log.e(
                            "Item for delete",
                            "Exception message: ${e.message}, Item is ${holder.movie?.name}"
                        )
                    }
                } else {
                    holder.movie?.let {
                        onItemClicked(it)
                    }
                }
            }

        }
    }

}
