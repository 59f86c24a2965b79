/*
 * Shows a from/to year picker screen for the filters, seeded from the presenter's repository.
 * onCreateView binds the views, then pushes the stored yearFrom and yearTo through the presenter's
 * view state into showYearRange. It also wires three views to one click listener class. showEmpty
 * puts both pickers back to the repository defaults, and initDependencies must build the presenter
 * before Moxy's binder reads it.
 */
package mobi.quasatec.ui.controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.ui.base.BaseMvpFragment
import com.shawnlin.numberpicker.NumberPicker
import app.di.DaggerAppComponent
import app.ui.listeners.YearsFilterClickListener
import mobi.quasatec.Application
import mobi.quasatec.data.repositories.FiltersRepository
import mobi.quasatec.mvp.presenter.filters.YearsFilterPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class YearsFilterController : BaseMvpFragment(), YearsFilterPresenter.YearsFilterView {

    @InjectPresenter
    lateinit var presenter: YearsFilterPresenter

    lateinit var pickerFrom: NumberPicker
    lateinit var pickerTo: NumberPicker
    lateinit var applyYearsBtn: Button
    lateinit var backBtn: ImageView
    lateinit var toolbarText: TextView
    lateinit var resetText: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_years_filter, container, false)
        pickerFrom = view.findViewById(R.id.pickerFrom)
        pickerTo = view.findViewById(R.id.pickerTo)
        applyYearsBtn = view.findViewById(R.id.applyButton)
        backBtn = view.findViewById(R.id.backBtn)
        toolbarText = view.findViewById(R.id.toolbarText)
        resetText = view.findViewById(R.id.resetFiltersTextView)
        // The pickers have to be found above first, because showYearRange writes to the lateinit
        // picker fields, which would throw if still unset.
        val from = presenter.repository.yearFrom
        val to = presenter.repository.yearTo
        presenter.viewState.showYearRange(from, to)
        toolbarText.text = "Годы"
        // All three views share YearsFilterClickListener and are told apart only by the integer
        // passed in with this controller.
        backBtn.setOnClickListener(YearsFilterClickListener(this, 1))
        resetText.setOnClickListener(YearsFilterClickListener(this, 2))
        applyYearsBtn.setOnClickListener(YearsFilterClickListener(this, 0))
        return view
    }

    override fun showLoading() {
        router.popCurrentController()
    }

    override fun showEmpty() {
        pickerTo.value = FiltersRepository.DEFAULT_YEAR_TO
        pickerFrom.value = FiltersRepository.DEFAULT_YEAR_FROM
    }

    override fun initDependencies() {
        val component = Application.requireComponent() as DaggerAppComponent
        // The binder's providePresenter returns this lateinit field, so it must be assigned here
        // before Moxy asks for the presenter.
        presenter = YearsFilterPresenter(
            component.getFiltersRepository()
        )
    }

    override fun showYearRange(from: Int, to: Int) {
        pickerFrom.value = from
        pickerTo.value = to
    }

    override fun hideProgress() {
        router.popCurrentController()
    }
}
