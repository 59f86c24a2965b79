/*
 * Shows a list of countries as checkbox rows and marks a row checked when that country's id is in
 * checkedIds. The adapter holds no selection logic: each bind attaches a FilterCheckedListener and
 * a MultiFocusListener that receive this adapter and the row's holder, so they can reach
 * checkedIds, listener and recyclerView. recyclerView stays null until onAttachedToRecyclerView
 * runs.
 */
package app.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.MultiFocusListener
import app.ui.filter.FilterCheckedListener
import java.util.Locale
import mobi.quasatec.data.model.Country
import mobil.zona.R

class CountryFilterAdapter(
        val checkedIds: MutableList<Int>,
        val countries: List<Country>,
        val listener: (List<Int>, Boolean) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = countries.size

    /**
     * Ids are list positions, so an id names the same country only while countries keeps its
     * order.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    /**
     * The layout is item_checkbox_filter, which must contain filterCheckBox and checkBoxContainer,
     * or the findViewById calls fail when a holder is created.
     */
    class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.filterCheckBox)
        val container: LinearLayoutCompat = view.findViewById(R.id.checkBoxContainer)

        companion object {
            const val ITEM_VIEW_TYPE = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_checkbox_filter, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CountryViewHolder
        val item = countries[position]
        // The row's state is read from checkedIds on every bind, so it shows the current selection
        // even when the holder was used for another country before.
        val isChecked = checkedIds.contains(item.id)
        holder.checkBox.apply {
            // The old listener is removed before isChecked is set. Otherwise, setting the state on
            // a reused row would fire the listener built for the country it showed before.
            this.setOnCheckedChangeListener(null)
            this.isChecked = isChecked
            this.text = item.name.capitalize(Locale.getDefault())
            this.setOnCheckedChangeListener(
                    FilterCheckedListener(this@CountryFilterAdapter, item, holder))
            this.onFocusChangeListener = MultiFocusListener(this@CountryFilterAdapter, holder)
        }
    }
}
