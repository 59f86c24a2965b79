/*
 * Gives four filter adapters one check-change listener. The public constructors accept only
 * matching adapter, item and view holder triples, and the private one stores them untyped. On each
 * check change, the view holder's runtime type picks the branch, which casts the other two fields
 * back and updates that adapter's selection state. Sorting and period lists act as single-choice
 * groups tracked through the adapter's selectedButton, while country and genre lists keep a
 * collection of checked ids.
 */
package app.ui.filter

import android.widget.CompoundButton
import app.filter.CountryFilterAdapter
import app.filter.GenreFilterAdapter
import app.filter.PeriodFilterAdapter
import app.model.PeriodItem
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.data.model.SortingItem

class FilterCheckedListener private constructor(
  private val listener: Any,
  private val item: Any,
  private val viewHolder: Any
) : CompoundButton.OnCheckedChangeListener {

  /**
   * The typed constructors keep the casts in onCheckedChanged valid, because the holder's type
   * always matches the adapter and item types.
   */
  constructor(emitLoadOnSelectedListener: SortingAdapter, item: SortingItem,
      viewHolder: SortingAdapter.SortingViewHolder) : this(emitLoadOnSelectedListener, item, viewHolder as Any)

  constructor(emitLoadOnSelectedListener: CountryFilterAdapter, item: Country,
      viewHolder: CountryFilterAdapter.CountryViewHolder) : this(emitLoadOnSelectedListener, item, viewHolder as Any)

  constructor(emitLoadOnSelectedListener: GenreFilterAdapter, item: Genre,
      viewHolder: GenreFilterAdapter.GenreViewHolder) : this(emitLoadOnSelectedListener, item, viewHolder as Any)

  constructor(emitLoadOnSelectedListener: PeriodFilterAdapter, item: PeriodItem,
      viewHolder: PeriodFilterAdapter.PeriodViewHolder) : this(emitLoadOnSelectedListener, item, viewHolder as Any)

  // The holder type tells which adapter this listener was created for
  override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
    when (viewHolder) {
      is SortingAdapter.SortingViewHolder -> {
        listener as SortingAdapter
        item as SortingItem
        if (isChecked) {
          listener.selectedId = item.id
          // A null id still becomes selectedId but skips the onItemSelected callback.
          item.id?.let { listener.onItemSelected(it) }

          // Unchecking the previous button fires its own listener with isChecked false, which this
          // branch ignores. The callback has already run by this point. The placeholder may be the
          // very button just checked, which stays checked.
          if (listener.selectedButton != buttonView) listener.selectedButton?.isChecked = false
          // This holder's button becomes the one to uncheck when the next row is checked.
          listener.selectedButton = viewHolder.radioButton

        }
      }
      is CountryFilterAdapter.CountryViewHolder -> {
        listener as CountryFilterAdapter
        item as Country
        if (isChecked) {
          listener.checkedIds.add(item.id)
        } else {
          listener.checkedIds.remove(item.id)
        }
        // Both checking and unchecking report the whole updated id collection, together with the
        // box's current state.
        listener.listener(listener.checkedIds, viewHolder.checkBox.isChecked)
      }
      is GenreFilterAdapter.GenreViewHolder -> {
        listener as GenreFilterAdapter
        item as Genre
        if (isChecked) {
          listener.checkedIds.add(item.id)
        } else {
          listener.checkedIds.remove(item.id)
        }
        listener.listener(listener.checkedIds, viewHolder.checkBox.isChecked)
      }
      is PeriodFilterAdapter.PeriodViewHolder -> {
        listener as PeriodFilterAdapter
        item as PeriodItem
        if (isChecked) {
          // Unlike the multi-select lists, this branch reports nothing on uncheck and passes only
          // the single id.
          listener.checkedId = item.id
          listener.listener(item.id)

          if (listener.selectedButton != buttonView) listener.selectedButton!!.isChecked = false
          listener.selectedButton = viewHolder.radioButton
        }
      }
    }
  }
}
