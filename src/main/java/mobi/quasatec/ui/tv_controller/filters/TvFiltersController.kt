/*
 * Builds the TV filter screen, where genres, countries, year periods and a rating are chosen and
 * then applied. initDependencies creates the presenter from the app component. onCreateView then
 * binds the views, wires the buttons and rating arrows, passes the launch flag to the presenter
 * and asks it to load. The presenter answers through the show methods, whose adapters send every
 * selection change straight back to the presenter. Applying pops this screen and reports to the
 * target controller, and the three open methods push the detail pickers above it.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.button.MaterialButton
import app.di.DaggerAppComponent
import app.filter.CountryFilterAdapter
import app.filter.GenreFilterAdapter
import app.filter.PeriodFilterAdapter
import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.data.model.Genre
import mobi.quasatec.mvp.presenter.tv_presenter.TvFiltersPresenter
import mobi.quasatec.ui.tv_controller.components.SimpleArrowPicker
import mobil.zona.R
import moxy.presenter.InjectPresenter
import app.model.PeriodItem
import eb.RatingArrowFocusListener
import eb.TvFiltersListener

class TvFiltersController : BaseMvpFragment, TvFiltersPresenter.FiltersView {

    /**
     * Moxy's binder reads this field in providePresenter, so initDependencies must assign it
     * before that read, or the lateinit access throws.
     */
    @InjectPresenter
    lateinit var presenter: TvFiltersPresenter

    lateinit var genresRecyclerView: RecyclerView
    lateinit var showGenresFilterButton: MaterialButton
    lateinit var countriesRecyclerView: RecyclerView
    lateinit var showCountriesFilterButton: MaterialButton
    lateinit var yearsPeriodList: RecyclerView
    lateinit var showYearsFilterButton: MaterialButton
    lateinit var ratingPicker: SimpleArrowPicker
    lateinit var ratingPickerContainer: ConstraintLayout
    lateinit var showFilterResultsButton: MaterialButton
    lateinit var resetFiltersButton: MaterialButton
    lateinit var toolbar: Toolbar

    /**
     * This constructor stores no flag in the arguments, so onCreateView reads no saved value for
     * it.
     */
    constructor() : super()

    /**
     * Stores the flag under the same key onCreateView reads, so it reaches
     * presenter.setFilterType.
     */
    constructor(isOpenedFromMovie: Boolean) : super(Bundle().apply {
        putBoolean("FILTER_IS_OPENED_FROM_MOVIE_KEY", isOpenedFromMovie)
    })

    /**
     * The presenter is built by hand from providers resolved with get(). The cast throws
     * ClassCastException if the component is of any other type.
     */
    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvFiltersPresenter(
            context = appComponent.appContext.get(),
            repository = appComponent.filtersRepository,
            sharedPrefsFlag = appComponent.filtersStatePrefs.get(),
            appDataManager = appComponent.appDataManager.get()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(
            R.layout.view_tv_controller_filters,
            container, false
        )

        view.apply {
            genresRecyclerView = findViewById(R.id.genresRecyclerView)
            showGenresFilterButton = findViewById(R.id.showGenresFilterButton)
            countriesRecyclerView = findViewById(R.id.countriesRecyclerView)
            showCountriesFilterButton = findViewById(R.id.showCountriesFilterButton)
            yearsPeriodList = findViewById(R.id.yearsPeriodList)
            showYearsFilterButton = findViewById(R.id.showYearsFilterButton)
            ratingPicker = findViewById(R.id.ratingPicker)
            ratingPickerContainer = findViewById(R.id.ratingPickerContainer)
            showFilterResultsButton = findViewById(R.id.showFilterResultsButton)
            resetFiltersButton = findViewById(R.id.resetFiltersButton)
            toolbar = findViewById(R.id.toolbar)
        }

        // The listener's type picks the action: 3 applies, 1 resets, 0, 2 and 4 open the genre,
        // country and years pickers, and 5 saves the rating the picker shows.
        showFilterResultsButton.setOnClickListener(TvFiltersListener(this, 3))
        resetFiltersButton.setOnClickListener(TvFiltersListener(this, 1))
        showGenresFilterButton.setOnClickListener(TvFiltersListener(this, 0))
        showCountriesFilterButton.setOnClickListener(TvFiltersListener(this, 2))
        showYearsFilterButton.setOnClickListener(TvFiltersListener(this, 4))
        ratingPicker.setOnClickListener(TvFiltersListener(this, 5))

        // Back navigation only leaves the screen and does not apply or report anything.
        toolbar.setNavigationOnClickListener {
            router.popCurrentController()
        }

        // The index tells the shared listener class which arrow it watches: 0 for the increase
        // arrow and 1 for the decrease arrow.
        ratingPicker.increaseButton.onFocusChangeListener = RatingArrowFocusListener(this, 0)
        ratingPicker.decreaseButton.onFocusChangeListener = RatingArrowFocusListener(this, 1)

        // The filter type is set before loadFilters runs, so loading starts with it already set.
        val isOpenedFromMovie = args.getBoolean("FILTER_IS_OPENED_FROM_MOVIE_KEY")
        presenter.setFilterType(isOpenedFromMovie)
        presenter.loadFilters()

        // Puts the starting D-pad focus on the genre list.
        genresRecyclerView.requestFocus()

        return view
    }

    /**
     * Each call installs a new adapter. The checked ids are copied into a mutable list the adapter
     * can change, and every toggle hands the whole checked list to presenter.saveGenres.
     */
    override fun showGenres(genres: List<Genre>, checkedGenres: List<String>) {
        genresRecyclerView.apply {
            adapter = GenreFilterAdapter(
                checkedIds = checkedGenres.toMutableList(),
                genres = genres,
                listener = { checkedGenreList, _ ->
                    presenter.saveGenres(checkedGenreList)
                }
            )
            layoutManager = LinearLayoutManager(this@TvFiltersController.activity)
            setHasFixedSize(true)
        }
    }

    /**
     * Country selections use Int ids where genres use String ids. Each change again sends the full
     * list to the presenter.
     */
    override fun showCountries(countries: List<Country>, checkedCountries: List<Int>) {
        countriesRecyclerView.apply {
            adapter = CountryFilterAdapter(
                countries = countries,
                checkedIds = checkedCountries.toMutableList(),
                listener = { checkedCountryList, _ ->
                    presenter.saveCountries(checkedCountryList)
                }
            )
            layoutManager = LinearLayoutManager(this@TvFiltersController.activity)
            setHasFixedSize(true)
        }
    }

    /**
     * The adapter reports a period title, which is matched against PeriodItem.TEMPLATES by title.
     * If no template has that title, firstOrNull yields null and saveYears is not called, so
     * nothing is saved.
     */
    override fun showPeriods(periods: List<PeriodItem>, checkedPeriod: String) {
        yearsPeriodList.apply {
            adapter = PeriodFilterAdapter(
                periods = periods,
                checkedId = checkedPeriod,
                listener = { adapterCheckedYearPeriods ->
                    PeriodItem.TEMPLATES.firstOrNull { it.title == adapterCheckedYearPeriods }?.let {
                        presenter.saveYears(it.yearFrom, it.yearTo)
                    }
                }
            )
            layoutManager = LinearLayoutManager(this@TvFiltersController.activity)
            setHasFixedSize(true)
        }
    }

    /**
     * Sends the stored rating to the picker together with the bounds 0 and 10.
     */
    override fun showRating(rating: Int) {
        ratingPicker.setValueRange(rating, 0, 10)
    }

    /**
     * Pops this screen first and then notifies the target controller with a fixed request code,
     * RESULT_OK and null data. If no target controller is set, the safe call delivers nothing.
     */
    override fun applyAllFilters() {
        router
            ?.popCurrentController()
        targetController?.onActivityResult(
            967206,
            Activity.RESULT_OK,
            null
        )
    }

    /**
     * Pushes onto the same router, so this screen stays beneath the picker and is shown again when
     * the picker pops.
     */
    override fun openYearFilter() {
        router.apply {
            val tvFilterController = TvYearsFilterController()
            pushController(RouterTransaction.with(tvFilterController))
        }
    }

    override fun openCountryFilter() {
        router.apply {
            val tvFilterController = TvCountryFilterController()
            pushController(RouterTransaction.with(tvFilterController))
        }
    }

    override fun openGenreFilter() {
        router.apply {
            val tvFilterController = TvGenreFilterController()
            pushController(RouterTransaction.with(tvFilterController))
        }
    }
}
