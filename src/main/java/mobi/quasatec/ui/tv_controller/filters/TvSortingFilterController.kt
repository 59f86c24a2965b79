package mobi.quasatec.ui.tv_controller.filters

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.DaggerAppComponent
import app.ui.base.BaseMvpFragment
import app.ui.filter.SortingAdapter
import com.google.android.material.button.MaterialButton
import eb.SortingFilterListener
import mobi.quasatec.Application
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.mvp.presenter.tv_presenter.filters.TvSortFilterPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

/**
 * TV sort picker. A chosen sort is stored at once; closing the picker reports the request code it
 * was opened with to the target controller, which reloads its list.
 */
class TvSortingFilterController : BaseMvpFragment, TvSortFilterPresenter.SortFilterView {

    @InjectPresenter
    lateinit var presenter: TvSortFilterPresenter

    lateinit var sortingList: RecyclerView
    lateinit var applyButton: MaterialButton
    lateinit var toolbar: Toolbar

    constructor() : super()

    constructor(requestCode: Int) : super(Bundle().apply {
        putInt(REQUEST_CODE_KEY, requestCode)
    })

    override fun initDependencies() {
        val appComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvSortFilterPresenter(appComponent.filtersRepository, appComponent.appDataManager.get())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_sorting_filter, container, false)
        sortingList = view.findViewById(R.id.sortingList)
        applyButton = view.findViewById(R.id.applyButton)
        toolbar = view.findViewById(R.id.toolbar)
        sortingList.layoutManager = LinearLayoutManager(activity)

        applyButton.setOnClickListener(SortingFilterListener(this, 0))
        toolbar.setNavigationOnClickListener(SortingFilterListener(this, 1))

        presenter.loadSorting()
        sortingList.requestFocus()

        return view
    }

    override fun showSorting(sorting: List<SortingItem>, selected: String) {
        sortingList.adapter = SortingAdapter(sorting, selected) { id -> presenter.saveSorting(id) }
    }

    /**
     * Pops this picker and sends RESULT_OK with the request code to the target controller.
     */
    override fun resetSorting() {
        router.popCurrentController()
        targetController?.onActivityResult(args.getInt(REQUEST_CODE_KEY), Activity.RESULT_OK, null)
    }

    companion object {
        private const val REQUEST_CODE_KEY = "SORTING_REQUEST_CODE_KEY"
    }
}
