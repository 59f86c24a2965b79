/*
 * Keeps a shared ref's genre list in step with a RecyclerView selection tracker, replacing the
 * whole list on every selection change.
 */
package app.ui.listeners

import androidx.recyclerview.selection.SelectionTracker
import kotlin.jvm.internal.Ref
import mobi.quasatec.ui.controller.filters.GenreFilterController

// Copies the tracker's current selection into the shared genre list.
class GenreSelectionCallback(
    @JvmField val selectedGenres: Ref.ObjectRef<List<String>>,
    @JvmField val controller: GenreFilterController
) : SelectionTracker.SelectionObserver<String>() {
    override fun onSelectionChanged() {
        // Requires selectionTracker to be set, or !! throws.
        selectedGenres.element = controller.selectionTracker?.selection!!.toList()
    }
}
