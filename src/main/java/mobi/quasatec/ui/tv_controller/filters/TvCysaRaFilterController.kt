package mobi.quasatec.ui.tv_controller.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.di.DaggerAppComponent
import app.ui.base.BaseMvpFragment
import com.google.android.material.button.MaterialButton
import com.shawnlin.numberpicker.NumberPicker
import cysara.updateYears
import eb.CysaRaFilterListener
import eb.CysaRaFocusListener
import mobi.quasatec.Application
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvCysaRaFilterPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

/**
 * TV custom year range: two pickers that start at the stored range.
 */
class TvCysaRaFilterController : BaseMvpFragment(), TvCysaRaFilterPresenter.CysaRaFilterView {

    @InjectPresenter
    lateinit var presenter: TvCysaRaFilterPresenter

    lateinit var pickerFrom: NumberPicker
    lateinit var pickerTo: NumberPicker
    lateinit var applyButton: MaterialButton
    lateinit var resetButton: MaterialButton
    lateinit var toolbar: Toolbar

    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvCysaRaFilterPresenter(appComponent.filtersRepository)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_cysara_filter, container, false)
        pickerFrom = view.findViewById(R.id.pickerFrom)
        pickerTo = view.findViewById(R.id.pickerTo)
        applyButton = view.findViewById(R.id.applyButton)
        resetButton = view.findViewById(R.id.resetButton)
        toolbar = view.findViewById(R.id.toolbar)

        // 0 resets to the full range, 1 saves the picked range and closes, 2 only closes.
        resetButton.setOnClickListener(CysaRaFilterListener(this, 0))
        applyButton.setOnClickListener(CysaRaFilterListener(this, 1))
        toolbar.setNavigationOnClickListener(CysaRaFilterListener(this, 2))
        pickerFrom.onFocusChangeListener = CysaRaFocusListener(this, 0)
        pickerTo.onFocusChangeListener = CysaRaFocusListener(this, 1)

        presenter.updateYears()
        pickerFrom.requestFocus()

        return view
    }

    override fun showYearsRange(from: Int, to: Int) {
        pickerFrom.value = from
        pickerTo.value = to
    }

    override fun resetYearsRange() {
        router.popCurrentController()
    }
}
