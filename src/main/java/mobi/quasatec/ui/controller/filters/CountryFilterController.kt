/*
 * Shows a list of countries the user can multi-select for filtering. onCreateView binds the views,
 * then builds the adapter and a SelectionTracker keyed by Long ids, and hands that tracker to the
 * adapter. It then wires the apply, reset and back buttons, and last of all selects the stored
 * country ids through the presenter's view state. The tracker must exist before that last step,
 * because showSelectedIds reaches it through a null-safe call and would select nothing otherwise.
 */
package mobi.quasatec.ui.controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters2.AdapterItemLookup
import app.adapters2.AdapterKeyProvider
import app.adapters2.CountryFilterAdapter
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent
import app.ui.listeners.CountryFilterClickListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.mvp.presenter.filters.CountryFilterPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter
import androidx.recyclerview.selection.SelectionPredicates

class CountryFilterController : BaseMvpFragment(),
  CountryFilterPresenter.CountryFilterView {

  private lateinit var filterList: RecyclerView
  private lateinit var applyButton: Button
  private lateinit var resetBtn: TextView
  private lateinit var backBtn: ImageView
  /**
   * Shared with the adapter once built; it stays null until onCreateView creates it, so selection
   * callbacks before then do nothing.
   */
  var selectionTracker: SelectionTracker<Long>? = null
  /**
   * Cleared in onDestroy; every later use goes through a safe call, so showCountries after that
   * point is a no-op.
   */
  private var adapter: CountryFilterAdapter? = null

  @InjectPresenter
  lateinit var presenter: CountryFilterPresenter

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedViewState: Bundle?
  ): View {
    // Passing false keeps the inflated view out of the container, so it can be returned to the
    // caller.
    val view = inflater.inflate(R.layout.view_controller_country_filter, container, false)

    filterList = view.findViewById(R.id.filterCountryList)
    applyButton = view.findViewById(R.id.applyButton)
    backBtn = view.findViewById(R.id.backBtn)
    resetBtn = view.findViewById(R.id.resetFiltersTextView)

    presenter.viewState.showCountries(presenter.appDataManager.countries)

    adapter = CountryFilterAdapter()
    filterList.adapter = adapter

    filterList.layoutManager = LinearLayoutManager(activity)
    filterList.setHasFixedSize(true)

    // Keys come from the adapter through the key provider, and Long storage lets the selected keys
    // be saved under the given id; the select-anything predicate allows every item to be chosen.
    selectionTracker = SelectionTracker.Builder<Long>(
      "countrySelection",
      filterList,
      AdapterKeyProvider(adapter!!),
      AdapterItemLookup(filterList, 0),
      StorageStrategy.createLongStorage()
    ).withSelectionPredicate(SelectionPredicates.createSelectAnything()).build()

    adapter?.selectionTracker = selectionTracker

    // the second argument picks which button's action the listener runs
    applyButton.setOnClickListener(CountryFilterClickListener(this, 0))
    resetBtn.setOnClickListener(CountryFilterClickListener(this, 1))
    backBtn.setOnClickListener(CountryFilterClickListener(this, 2))

    // stored country ids are ints, the selection tracker works with long keys
    presenter.viewState.showSelectedIds(presenter.filtersRepository.idsCountries.map { it.toLong() })

    return view
  }

  override fun onDestroy() {
    super.onDestroy()
    adapter = null
  }

  override fun showLoading() {
    router.popCurrentController()
  }

  override fun showEmpty() {
    router.popCurrentController()
  }

  override fun initDependencies() {
    // Throws ClassCastException if the app component is of any other type.
    val appComponent = Application.requireComponent() as DaggerAppComponent
    presenter = CountryFilterPresenter(
      filtersRepository = appComponent.getFiltersRepository(),
      appDataManager = appComponent.appDataManager.get()
    )
  }

  /**
   * Adds each id to the current selection without clearing it first, so ids [3, 7] select keys 3
   * and 7 alongside any keys already selected.
   */
  override fun showSelectedIds(ids: List<Long>) {
    for (id in ids) {
      selectionTracker?.select(id)
    }
  }

  override fun hideLoading() {
    selectionTracker?.clearSelection()
  }

  override fun showCountries(list: List<Country>) {
    adapter?.countries = list
    adapter?.submitList(list)
  }
}
