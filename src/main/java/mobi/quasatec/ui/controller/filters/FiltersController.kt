/*
 * Main filter screen: it shows the chosen genres, countries, years and rating range, opens the
 * country and genre sub-screens, and saves a new rating range when the user lifts a finger off the
 * slider. onCreateView binds all views and maps each button to an action code for
 * FiltersClickListener. It then fills the fields from presenter.buildFilterUi and refreshes the
 * filter count. showActiveFiltersCount sets filtersApplied, which hideProgress reads.
 * showSearchFilter closes this screen and delivers the filter to the target controller, using the
 * request code and state id kept in the arguments.
 */
package mobi.quasatec.ui.controller.filters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.slider.RangeSlider
import app.di.DaggerAppComponent
import kotlinx.coroutines.launch
import filters.coroutines.saveSelectedRatings
import app.ui.listeners.FiltersClickListener
import app.ui.listeners.FiltersSliderListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.FilterUI
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.mvp.presenter.filters.FiltersPresenter
import mobil.zona.R
import moxy.presenterScope
import moxy.presenter.InjectPresenter

class FiltersController : BaseMvpFragment,
  FiltersPresenter.FiltersView {

  private lateinit var countryButton: ConstraintLayout
  private lateinit var genreButton: ConstraintLayout
  private lateinit var yearsButton: ConstraintLayout
  private lateinit var closeButton: ImageView

  private lateinit var selectedGenres: TextView
  private lateinit var selectedCountries: TextView
  private lateinit var selectedYears: TextView
  private lateinit var ratingTextView: TextView

  private lateinit var rangeSlider: RangeSlider
  private lateinit var resetFiltersTextView: TextView
  /**
   * Written by showActiveFiltersCount and read by hideProgress to show or hide the count badge and
   * to enable the reset button.
   */
  var filtersApplied: Boolean = false
  private lateinit var resetFiltersButton: ConstraintLayout
  private lateinit var filterCountTv: TextView
  private lateinit var shadowFilter: ConstraintLayout

  @InjectPresenter
  lateinit var presenter: FiltersPresenter

  /**
   * Without arguments, showSearchFilter reads both keys as 0, the Bundle default for a missing
   * int.
   */
  constructor() : super()

  /**
   * Stores the values that showSearchFilter later returns to the target controller.
   */
  constructor(requestCode: Int, stateId: Int) : super(Bundle().apply {
    putInt("filter_args_key", requestCode)
    putInt("state_id_key", stateId)
  })

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup,
    savedViewState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.view_controller_filters, container, false)

    countryButton = view.findViewById(R.id.countriesBtn)
    genreButton = view.findViewById(R.id.genreBtn)
    closeButton = view.findViewById(R.id.closeImageView)
    yearsButton = view.findViewById(R.id.yearsBtn)

    selectedGenres = view.findViewById(R.id.selectedGenresTv)
    selectedCountries = view.findViewById(R.id.selectedCountriesTv)
    selectedYears = view.findViewById(R.id.selectedYearsTv)
    ratingTextView = view.findViewById(R.id.ratingTextView)

    rangeSlider = view.findViewById(R.id.yearsRs)
    resetFiltersButton = view.findViewById(R.id.resetAllFiltersBtn)
    filterCountTv = view.findViewById(R.id.filterCountTv)
    shadowFilter = view.findViewById(R.id.shadowFilter)
    resetFiltersTextView = view.findViewById(R.id.resetFiltersTv)
    // Kept local because it is needed only to attach its click listener.
    val filterResultsButton = view.findViewById<Button>(R.id.filterResultsBtn)

    // the second argument picks which button's action the listener runs
    filterResultsButton.setOnClickListener(FiltersClickListener(this, 0))
    countryButton.setOnClickListener(FiltersClickListener(this, 3))
    genreButton.setOnClickListener(FiltersClickListener(this, 2))
    yearsButton.setOnClickListener(FiltersClickListener(this, 1))
    closeButton.setOnClickListener(FiltersClickListener(this, 4))
    resetFiltersButton.setOnClickListener(FiltersClickListener(this, 5))

    // Saving only on touch release means a drag stores one range, not every intermediate value;
    // values[0] is the lower thumb and values[1] the upper thumb.
    rangeSlider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
      override fun onStartTrackingTouch(slider: RangeSlider) {}
      override fun onStopTrackingTouch(slider: RangeSlider) {
        val ratingFrom = rangeSlider.values[0]
        val ratingTo = rangeSlider.values[1]
        // The save runs in a coroutine in the presenter's scope rather than directly in this touch
        // callback.
        presenter.presenterScope.launch {
          presenter.saveSelectedRatings(ratingFrom, ratingTo)
        }
      }
    })

    rangeSlider.addOnChangeListener(FiltersSliderListener(this))

    // Fills the fields from the presenter's current filter state before the count is refreshed.
    presenter.viewState.showFilters(presenter.buildFilterUi())
    presenter.updateFiltersCount()

    return view
  }

  override fun initDependencies() {
    val appComponent = Application.requireComponent() as DaggerAppComponent
    presenter = FiltersPresenter(
      context = appComponent.appContext.get(),
      repository = appComponent.getFiltersRepository(),
      appDataManager = appComponent.appDataManager.get()
    )
  }

  /**
   * toInt truncates the float values, so thumbs at 2.7 and 8.0 show as 2 and 8 in the fromTo
   * string; activity!! throws if the controller has no activity.
   */
  fun updateRatingText() {
    ratingTextView.text = activity!!.getString(
      R.string.fromTo,
      rangeSlider.values[0].toInt(),
      rangeSlider.values[1].toInt()
    )
  }

  override fun hideProgress() {
    if (filtersApplied)
      filterCountTv.visibility = View.VISIBLE else filterCountTv.visibility = View.GONE
    resetFiltersButton.isEnabled = filtersApplied
    rangeSlider.values = mutableListOf(0f, 10f)
  }

  override fun showSearchResults() {
    router.pushController(RouterTransaction.with(YearsFilterController()))
  }

  override fun showFilters(filterTv: FilterUI) {
    selectedGenres.text = filterTv.genres
    selectedCountries.text = filterTv.country
    rangeSlider.values = listOf(filterTv.ratingFrom.toFloat(), filterTv.ratingTo.toFloat())
    selectedYears.text = filterTv.years
    updateRatingText()
  }

  /**
   * A count of 3 sets filtersApplied, shows "3" with the badge and shadow, enables reset and
   * colours its text toolbar_color; a count of 0 or less hides both, disables reset and uses
   * status_bar_color.
   */
  override fun showActiveFiltersCount(count: Int) {
    filtersApplied = count > 0
    filterCountTv.text = count.toString()
    filterCountTv.visibility = if (filtersApplied) View.VISIBLE else View.GONE
    shadowFilter.visibility = if (filtersApplied) View.VISIBLE else View.GONE
    resetFiltersButton.isEnabled = filtersApplied
    val resetColor =
      if (filtersApplied) R.color.toolbar_color else R.color.status_bar_color
    resetFiltersTextView.setTextColor(resources!!.getColor(resetColor))
  }

  /**
   * Pops this screen first, then hands the filter and state id to the target controller as an
   * Intent with RESULT_OK; if there is no target controller, the result is dropped.
   */
  override fun showSearchFilter(searchFilter: SearchFilter) {
    val requestCode = args.getInt("filter_args_key")
    val stateId = args.getInt("state_id_key")

    router?.popCurrentController()
    targetController?.onActivityResult(requestCode, Activity.RESULT_OK, Intent()
      .putExtra("FILTER_RESULT_NAME", searchFilter)
      .putExtra("FILTER_RESULT_NAME_ID", stateId)
    )
  }

  override fun showCountryFilter() {
    router.pushController(RouterTransaction.with(CountryFilterController()))
  }

  override fun showYearsFilter() {
    router?.popCurrentController()
  }

  override fun showGenreFilter() {
    router.pushController(RouterTransaction.with(GenreFilterController()))
  }
}
