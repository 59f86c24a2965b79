/*
 * Shows time periods as radio-button rows, where only the row whose id equals checkedId appears
 * checked. Binding also keeps selectedButton pointing at a button. Each row gets a
 * FilterCheckedListener and a MultiFocusListener that hold this adapter and the holder, so they
 * can read or replace checkedId, selectedButton and recyclerView.
 */
package app.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.PeriodItem
import app.ui.adapters.MultiFocusListener
import app.ui.filter.FilterCheckedListener
import mobil.zona.R

class PeriodFilterAdapter(
        val periods: List<PeriodItem>,
        var checkedId: String,
        val listener: (String) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var recyclerView: RecyclerView? = null
    /**
     * Set during binding, never cleared here. It keeps the last bound checked button, or the first
     * bound button if no checked row has been bound yet.
     */
    var selectedButton: RadioButton? = null

    override fun getItemCount(): Int = periods.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    class PeriodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val radioButton: RadioButton = view.findViewById(R.id.radioButton)
        val container: LinearLayoutCompat = view.findViewById(R.id.radioButtonContainer)

        companion object {
            const val ITEM_VIEW_TYPE = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tv_radio_button, parent, false)
        return PeriodViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PeriodViewHolder
        val item = periods[position]
        // The ids are compared as strings, so at most one period matches unless several items
        // share the same id.
        val isChecked = (checkedId == item.id)
        holder.radioButton.apply {
            // For example, if checkedId matches position 2 and rows 0, 1 and 2 are bound,
            // selectedButton is button 0 after the first bind and button 2 after the third.
            if(selectedButton == null) {
                selectedButton = holder.radioButton
            }
            // Detaching the listener first keeps the isChecked assignment from firing the listener
            // of this holder's previous period.
            this.setOnCheckedChangeListener(null)
            this.isChecked = isChecked
            if (isChecked) {
                selectedButton = this
            }
            this.text = item.title
            this.setOnCheckedChangeListener(
                    FilterCheckedListener(this@PeriodFilterAdapter, item, holder))
            this.onFocusChangeListener = MultiFocusListener(this@PeriodFilterAdapter, holder)
        }
    }
}
