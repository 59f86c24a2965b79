/*
 * Shows a list of countries for filtering, where rows are marked or unmarked according to an
 * attached SelectionTracker. Rows are bound from the `countries` field. Selection keys, however,
 * are read from currentList by CountryItemDetails and AdapterKeyProvider, so both lists need the
 * same items in the same order. A row's key is its country id as a Long. A selected row shows a
 * check icon and the content_blue_color text color; an unselected row hides the icon and uses
 * selected_item_color.
 */
package app.adapters2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import mobi.quasatec.data.model.Country
import mobil.zona.R

class CountryFilterAdapter : ListAdapter<Country, CountryFilterAdapter.CountryViewHolder>(CountryDiffCallback()) {
    /**
     * Indexed by the bound position, so it must hold at least as many items as the adapter
     * reports.
     */
    var countries: List<Country> = emptyList()
    
    init {
        setHasStableIds(true)
    }
    
    /**
     * Stable ids are simply positions, not country ids. They stay stable only while the list order
     * does not change.
     */
    override fun getItemId(position: Int) = position.toLong()
    
    var selectionTracker: SelectionTracker<Long>? = null
    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
        val country = countries[position]
        
        // Nothing is bound until a selection tracker is attached
        val isSelected = selectionTracker?.isSelected(country.id.toLong()) ?: return
        holder.selectedIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        
        if (isSelected) {
            holder.titleView.setTextColor(
                getColor(
                    holder.itemView.context,
                    R.color.content_blue_color
                )
            )
        } else {
            holder.titleView.setTextColor(
                getColor(
                    holder.itemView.context,
                    R.color.selected_item_color
                )
            )
        }
        
        // Every view field is reset on each bind, because recycled holders keep the state of their
        // previous row.
        holder.titleView.text = country.name
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CountryViewHolder(
        parent.inflate3(
            R.layout.item_filter,
            parent,
            false
        )
    )
    
    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.filterTextView)
        val selectedIcon: ImageView = view.findViewById(R.id.isSelectedIv)
    }
    
    class CountryDiffCallback : DiffUtil.ItemCallback<Country>() {
        /**
         * Rows are matched by id, and content changes are detected by data-class equality.
         */
        override fun areItemsTheSame(oldItem: Country, newItem: Country) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Country, newItem: Country) = oldItem == newItem
    }
}
