/*
 * Shows sorting options as radio buttons and keeps one selected by id. Binding checks the button
 * whose item id equals selectedId and records it as selectedButton. The shared
 * FilterCheckedListener then updates selectedId, reports the choice through onItemSelected and
 * unchecks the previous button.
 */
package app.ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapters.TvFocusListener
import mobi.quasatec.data.model.SortingItem
import mobil.zona.R

class SortingAdapter(
  private val sortingItems: List<SortingItem>,
  var selectedId: String?,
  val onItemSelected: (id: String) -> Unit
) : RecyclerView.Adapter<SortingAdapter.SortingViewHolder>() {

  var selectedButton: RadioButton? = null

  override fun onBindViewHolder(holder: SortingViewHolder, position: Int) {
    val item = sortingItems[position]
    val correctId = selectedId == item.id
    // Until a matching row is bound, the first bound button stands in as selectedButton, so a
    // later check has a button to compare against.
    if (selectedButton == null) {
      selectedButton = holder.radioButton
    }
    // The listener is removed before setting isChecked; otherwise restoring a recycled row's state
    // would fire the selection logic.
    holder.radioButton.setOnCheckedChangeListener(null)
    holder.radioButton.isChecked = correctId
    if (correctId) {
      selectedButton = holder.radioButton
    }

    holder.radioButton.text = item.name
    holder.radioButton.setOnCheckedChangeListener(FilterCheckedListener(this, item, holder))
    holder.radioButton.onFocusChangeListener = TvFocusListener(holder)
  }

  override fun getItemCount(): Int {
    return sortingItems.size
  }

  override fun getItemId(position: Int): Long {
    return position.toLong()
  }

  override fun onCreateViewHolder(parent: ViewGroup,
      viewType: Int): SortingViewHolder {
    return SortingViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_tv_radio_button, parent, false)
    )
  }

  inner class SortingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val radioButton: RadioButton = view.findViewById(R.id.radioButton)
    val container: LinearLayoutCompat = view.findViewById(R.id.radioButtonContainer)
  }
}
