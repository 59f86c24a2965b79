/*
 * Shows a list of genres as checkbox rows, using the same scheme as the country adapter but with
 * String ids. A row is checked when the genre's id is in checkedIds. Each bind gives the row a
 * FilterCheckedListener and a MultiFocusListener that hold this adapter and the holder, and
 * recyclerView is set only once the adapter is attached.
 */
package app.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.MultiFocusListener
import app.ui.filter.FilterCheckedListener
import java.util.Locale
import mobi.quasatec.data.model.Genre
import mobil.zona.R

class GenreFilterAdapter(
        val checkedIds: MutableList<String>,
        val genres: List<Genre>,
        val listener: (List<String>, Boolean) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = genres.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    class GenreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.filterCheckBox)
        /**
         * Typed as a plain View, so callers get only View methods on the container.
         */
        val container: View = view.findViewById(R.id.checkBoxContainer)

        companion object {
            const val ITEM_VIEW_TYPE = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_checkbox_filter, parent, false)
        return GenreViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GenreViewHolder
        val item = genres[position]
        // contains walks checkedIds each time, so a bind costs time in proportion to the number of
        // checked genres.
        val isChecked = checkedIds.contains(item.id)
        holder.checkBox.apply {
            // Clearing the listener first keeps the isChecked assignment below from reporting a
            // change for the genre this reused row showed earlier.
            this.setOnCheckedChangeListener(null)
            this.isChecked = isChecked
            this.text = item.name.capitalize(Locale.getDefault())
            this.setOnCheckedChangeListener(
                    FilterCheckedListener(this@GenreFilterAdapter, item, holder))
            this.onFocusChangeListener = MultiFocusListener(this@GenreFilterAdapter, holder)
        }
    }
}
