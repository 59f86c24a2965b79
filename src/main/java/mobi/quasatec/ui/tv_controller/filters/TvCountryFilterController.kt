/*
 * Shows a selectable grid of countries for the country filter and writes each change of selection
 * straight to the filters repository. onCreateView binds the views, asks the presenter to load
 * countries and focuses the list. The presenter answers through showCountries, which builds an
 * adapter from the countries and the already checked IDs. The toolbar and the two buttons share
 * one listener type, told apart by an integer code. resetCountries leaves the screen by popping
 * the current controller off the router.
 */
package mobi.quasatec.ui.tv_controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.base.BaseMvpFragment
import app.filter.CountryFilterAdapter
import app.di.DaggerAppComponent
import eb.CountryFilterListener

import com.google.android.material.button.MaterialButton

import mobi.quasatec.Application
import mobi.quasatec.data.model.Country
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCountryFilterPresenter

import moxy.presenter.InjectPresenter

import mobil.zona.R

class TvCountryFilterController : BaseMvpFragment(), TvCountryFilterPresenter.CountryFilterView {

    @InjectPresenter
    lateinit var presenter: TvCountryFilterPresenter
    lateinit var filterList: RecyclerView
    lateinit var applyButton: MaterialButton
    lateinit var resetButton: MaterialButton
    lateinit var toolbar: Toolbar
    private val columnCount = 7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.view_tv_controller_country_filter, container, false)
        filterList = rootView.findViewById(R.id.filterList)
        applyButton = rootView.findViewById(R.id.applyButton)
        resetButton = rootView.findViewById(R.id.resetButton)
        toolbar = rootView.findViewById(R.id.toolbar)
        // With a horizontal orientation, the span count of 7 sets the number of rows, and the grid
        // scrolls sideways.
        filterList.layoutManager =
            GridLayoutManager(activity, columnCount, RecyclerView.HORIZONTAL, false)
        filterList.setHasFixedSize(true)

        toolbar.setNavigationOnClickListener(CountryFilterListener(this, 0))
        applyButton.setOnClickListener(CountryFilterListener(this, 1))
        resetButton.setOnClickListener(CountryFilterListener(this, 2))

        presenter.loadCountries()
        filterList.requestFocus()

        return rootView
    }

    override fun initDependencies() {
        val appComponent = (Application.requireComponent() as DaggerAppComponent)
        // The binder's providePresenter returns this field, so it has to be assigned before
        // presenters are bound.
        presenter = TvCountryFilterPresenter (appComponent.filtersRepository, appComponent.appDataManager.get() )
    }

    override fun showCountries(countries: List<Country>, checkedCountryIds: List<Int>) {
        // The adapter gets its own mutable copy of the checked IDs. The callback ignores its
        // Boolean argument and converts each Int ID to Long before saving.
        val adapter = CountryFilterAdapter(
            checkedCountryIds.toMutableList(),
            countries
        ) { selectedCountryIds: List<Int>, _: Boolean ->
            presenter.filtersRepository.saveCountries(selectedCountryIds.map { it.toLong() })
        }


        filterList.adapter = adapter
    }

    override fun resetCountries() {

        router.popCurrentController()

    }

}
