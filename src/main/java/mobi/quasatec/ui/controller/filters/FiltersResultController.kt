/*
 * Shows filter search results in a child router under three sorting tabs, each tab tied to a
 * SortingController for one item of the sorting list. The filter and state id travel in the
 * argument bundle and are read back in onCreateView, which must run before the tab listener, the
 * back handler or the menu action, since they dereference those fields with !!. Selecting a tab
 * returns the child router to an existing tagged entry or pushes a new one. Back presses are
 * turned into tab selections while the child stack holds two to four entries. The filters menu
 * item swaps this screen for a filters screen on the parent router.
 */
package mobi.quasatec.ui.controller.filters

import app.ui.actions.ControllerClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import app.di.DaggerAppComponent
import mobi.quasatec.Application
import mobi.quasatec.data.Utils
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.data.model.SortingItem
import mobi.quasatec.mvp.presenter.filters.FilterResultPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class FiltersResultController : BaseMvpFragment, FilterResultPresenter.FilterResultView {
    @InjectPresenter
    lateinit var presenter: FilterResultPresenter

    private lateinit var toolbar: Toolbar
    private lateinit var sortingTabLayout: TabLayout
    private lateinit var sortingRouter: Router
    private lateinit var filter: SearchFilter
    private lateinit var sortingTabPopular: TabLayout.Tab
    private lateinit var sortingTabRating: TabLayout.Tab
    private lateinit var sortingTabDate: TabLayout.Tab
    /**
     * Null until onCreateView reads it from the arguments.
     */
    private var stateId: Int? = null
    /**
     * Must hold at least three items, since indices 0 to 2 are read without bounds checks.
     */
    private var sortingList: List<SortingItem>? = null

    private val menuItemListener = Toolbar.OnMenuItemClickListener { item -> onToolbarMenuItemClick(this, item) }
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab is treated as position 0.
            val tag = Utils.getTagWithSortingTabPosition(tab?.position ?: 0)
            // Tab 0 shows the second sorting item, tab 1 the first one
            if (!sortingRouter.popToTag(tag)) {
                val sortingTransaction = when (tab?.position) {
                    0 -> {
                        RouterTransaction.with(SortingController(filter, sortingList!![1].id, stateId!!)).tag("popular_sorting")
                    }
                    1 -> {
                        RouterTransaction.with(SortingController(filter, sortingList!![0].id, stateId!!)).tag("rating_sorting")
                    }
                    2 -> {
                        RouterTransaction.with(SortingController(filter, sortingList!![2].id, stateId!!)).tag("date_sorting")
                    }
                    else -> {
                        // Reached only for a null tab or a position above 2, and falls back to the
                        // rating sorting.
                        RouterTransaction.with(SortingController(filter, sortingList!![0].id, stateId!!)).tag("rating_sorting")
                    }
                }
                sortingRouter.pushController(sortingTransaction)
            }
        }
    }

    /**
     * Two entries means one tab's controller sits on the root, so the back press selects the first
     * tab instead. With three or four entries, the tag of the entry below the top picks the tab to
     * select, and any other tag still consumes the press. Only a stack of one, or of more than
     * four, reaches the default handling.
     */
    override fun handleBack(): Boolean {
        if (sortingRouter.backstack.size == 2) {
            sortingTabLayout.selectTab(sortingTabPopular, true)
            return true
        }
        if (sortingRouter.backstack.size == 3 || sortingRouter.backstack.size == 4) {
            when (sortingRouter.backstack[sortingRouter.backstackSize - 2].tag()) {
                "rating_sorting" -> {
                    sortingTabLayout.selectTab(sortingTabRating, true)
                    return true
                }
                "date_sorting" -> {
                    sortingTabLayout.selectTab(sortingTabDate, true)
                    return true
                }
                else -> return true
            }
        }
        return super.handleBack()
    }

    constructor() : super() {
        // RETAIN_DETACH keeps the view alive across detach, so the child router's content
        // survives.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    constructor(searchFilter: SearchFilter, stateId: Int) : super(Bundle().apply {
        putSerializable("FILTER_ARGS", searchFilter)
        putInt("FILTER_STATE_ID", stateId)
    }) {
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }

    override fun initDependencies() {
        // The cast assumes the application component is a DaggerAppComponent.
        val component = Application.requireComponent() as DaggerAppComponent
        presenter = FilterResultPresenter(component.appDataManager.get(), component.filtersStatePrefs.get())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        sortingList = presenter.appDataManager.sorting
        // showSortingItems reads the sortingList field rather than its argument, so the assignment
        // above has to come first.
        presenter.viewState.showSortingItems(presenter.appDataManager.sorting)
        // A missing flag defaults to true, which selects the movie title.
        presenter.viewState.setSortingVisible(presenter.sharedPreferences.getBoolean("FLAG_IS_MOVIE_OR_NOT", true))
        filter = this.args.getSerializable("FILTER_ARGS") as SearchFilter
        stateId = this.args.getInt("FILTER_STATE_ID")

        val view = inflater.inflate(R.layout.view_controller_filters_result, container, false)
        sortingRouter = this.getChildRouter(view.findViewById(R.id.filterResultControllerContent), "tagSortingRouter")
        sortingTabLayout = view.findViewById(R.id.sortingTabLayout)
        toolbar = view.findViewById(R.id.toolbar)
        // The layout must declare at least three tabs.
        sortingTabPopular = sortingTabLayout.getTabAt(0)!!
        sortingTabRating = sortingTabLayout.getTabAt(1)!!
        sortingTabDate = sortingTabLayout.getTabAt(2)!!

        toolbar.setOnMenuItemClickListener(menuItemListener)
        sortingTabLayout.addOnTabSelectedListener(tabSelectedListener)
        toolbar.setNavigationOnClickListener(ControllerClickListener(this))

        // The root is set only on first creation, because a restored child router keeps its own
        // stack. "popularity" is used when the list or its second item is null.
        if (!sortingRouter.hasRootController()) {
            sortingRouter.setRoot(RouterTransaction.with(SortingController(filter, sortingList?.get(1)?.id
                    ?: "popularity", stateId!!)).tag("popular_sorting"))
        }

        // The top entry's tag picks the tab to select. An untagged top entry is treated as
        // popular.
        presenter.viewState.showTitle(sortingRouter.backstack.last().tag() ?: "popular_sorting")

        return view
    }

    override fun showSortingItems(sortingList: List<SortingItem>) {
        sortingTabPopular.setText(this.sortingList!![1].name)
        sortingTabRating.setText(this.sortingList?.first()?.name)
        sortingTabDate.setText(this.sortingList!![2].name)
    }

    override fun showTitle(tag: String) {
        when (tag) {
            "popular_sorting" -> sortingTabPopular.select()
            "rating_sorting" -> sortingTabRating.select()
            "date_sorting" -> sortingTabDate.select()
            else -> sortingTabPopular.select()
        }
    }

    override fun setSortingVisible(movie: Boolean) {
        // resources is null while detached, which leaves the title null.
        toolbar.title = if (movie) resources?.getString(R.string.found_movie_title) else resources?.getString(R.string.found_serial_title)
    }

    companion object {
        /**
         * For the filters item, this pushes a FiltersController onto the parent's router with the
         * parent as its target, then pops this controller. With no parent it only pops. Other
         * items return false so they are left unhandled.
         */
        private fun onToolbarMenuItemClick(controller: FiltersResultController, item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.filtersFromResult -> {
                    controller.parentController?.let { parent ->
                        parent.router.pushController(RouterTransaction.with(FiltersController(2194, controller.stateId!!).apply {
                            targetController = parent
                        }))
                    }
                    controller.router?.popCurrentController()
                    return true
                }
                else -> return false
            }
        }
    }
}
