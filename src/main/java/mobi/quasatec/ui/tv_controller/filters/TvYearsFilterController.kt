package mobi.quasatec.ui.tv_controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import app.filter.PeriodFilterAdapter
import app.model.PeriodItem
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.button.MaterialButton
import eb.YearsFilterListener
import mobi.quasatec.Application
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvYearsFilterPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

/**
 * TV year-period picker. A chosen period is stored at once; the custom range opens the year
 * pickers.
 */
class TvYearsFilterController : BaseMvpFragment(), TvYearsFilterPresenter.YearsFilterView {

    @InjectPresenter
    lateinit var presenter: TvYearsFilterPresenter

    lateinit var periodList: RecyclerView
    lateinit var customPeriodButton: MaterialButton
    lateinit var applyButton: MaterialButton
    lateinit var resetButton: MaterialButton
    lateinit var toolbar: Toolbar

    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvYearsFilterPresenter(appComponent.filtersRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_years_filter, container, false)
        periodList = view.findViewById(R.id.periodList)
        customPeriodButton = view.findViewById(R.id.customPeriodButton)
        applyButton = view.findViewById(R.id.applyButton)
        resetButton = view.findViewById(R.id.resetButton)
        toolbar = view.findViewById(R.id.toolbar)
        periodList.layoutManager = LinearLayoutManager(activity)

        // 0 stores the full default range; 1 and 2 close the picker.
        resetButton.setOnClickListener(YearsFilterListener(this, 0))
        applyButton.setOnClickListener(YearsFilterListener(this, 1))
        toolbar.setNavigationOnClickListener(YearsFilterListener(this, 2))
        customPeriodButton.setOnClickListener { presenter.viewState.showCysaRa() }

        presenter.viewState.showYearsPeriods(PeriodItem.TEMPLATES, presenter.resolveYearsPeriod().title)
        periodList.requestFocus()

        return view
    }

    override fun showYearsPeriods(periods: List<PeriodItem>, selectedPeriod: String) {
        periodList.adapter = PeriodFilterAdapter(periods, selectedPeriod) { id ->
            periods.firstOrNull { it.id == id }?.let { presenter.repository.saveYears(it.yearFrom, it.yearTo) }
        }
    }

    override fun showCysaRa() {
        router.pushController(RouterTransaction.with(TvCysaRaFilterController()))
    }

    override fun resetYears() {
        router.popCurrentController()
    }
}
