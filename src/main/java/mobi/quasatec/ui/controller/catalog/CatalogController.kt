/*
 * Runs the catalog screen: a three-tab bar above a child router that shows the movies, series or
 * TV-channels list, plus a toolbar filter action. Picking a tab either pops the child router back
 * to an entry with that tab's tag or pushes a new tagged controller. Either way it also sets the
 * presenter's movie flag, the filter item's visibility and selectedTagId. Back presses and
 * showText go the other way, reading a tag from the child backstack and selecting the matching
 * tab.
 */
package mobi.quasatec.ui.controller.catalog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.google.android.material.tabs.TabLayout
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import mobi.quasatec.ui.controller.filters.FiltersController
import mobi.quasatec.Application
import mobi.quasatec.data.Utils
import mobi.quasatec.mvp.presenter.catalog.CatalogPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter

class CatalogController : BaseMvpFragment(), CatalogPresenter.CatalogView {

    @InjectPresenter
    lateinit var presenter: CatalogPresenter

    // Tab the toolbar filter action opens its filter for
    var selectedTagId: Int = R.id.tabFilm

    private lateinit var mainTabLayout: TabLayout
    private lateinit var tabRouter: Router
    private lateinit var moviesTab: TabLayout.Tab
    private lateinit var serialsTab: TabLayout.Tab
    private lateinit var channelsTab: TabLayout.Tab
    private lateinit var toolbar: Toolbar
    private lateinit var filterMenu: MenuItem

    init {
        // RETAIN_DETACH keeps the inflated view, and with it the tab layout and child router,
        // while the controller is detached.
        retainViewMode = Controller.RetainViewMode.RETAIN_DETACH
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(
            R.layout.view_controller_catalog,
            container,
            false
        )

        // The child router is keyed by this tag, so a recreated view reattaches to the same
        // backstack, which the root check below relies on.
        tabRouter = getChildRouter(rootView.findViewById(R.id.tabControllerContent), "tagCatalogRouter")

        mainTabLayout = rootView.findViewById(R.id.tvTabLayout)
        toolbar = rootView.findViewById(R.id.toolbar)

        // The layout must define at least three tabs, or the !! throws.
        moviesTab = mainTabLayout.getTabAt(0)!!
        serialsTab = mainTabLayout.getTabAt(1)!!
        channelsTab = mainTabLayout.getTabAt(2)!!

        // Assumes the filter action is the first item of the toolbar menu.
        filterMenu = toolbar.menu.getItem(0)
        toolbar.setOnMenuItemClickListener(toolbarMenuListener)

        mainTabLayout.addOnTabSelectedListener(tabListener)

        // Seeds the movies root only when the child stack is empty, so a restored stack does not
        // get a second movies entry.
        if(!tabRouter.hasRootController()) {
            val movieFragmentRouterTransaction = RouterTransaction.with(MoviesController()).tag("movies")
            tabRouter.setRoot(movieFragmentRouterTransaction)
        }

        // Syncs the tab bar with the top of the child stack, using "movies" when that entry has no
        // tag.
        presenter.viewState.showText(tabRouter.backstack.last().tag() ?: "movies")

        return rootView
    }



     override fun initDependencies() {
        Application.requireComponent().run {
            presenter = CatalogPresenter(
                filtersStatePrefs()
            )
        }
    }



    /**
     * Selecting a tab here also fires tabListener. "tv_channels" leaves the movie flag at its last
     * value, and an unknown tag only selects the movies tab.
     */
    override fun showText(tag: String) {
        when(tag) {
            "movies" -> {
                moviesTab.select()
                filterMenu.isVisible = true
                presenter.saveMovieFlag(true)
            }
            "series" -> {
                serialsTab.select()
                filterMenu.isVisible = true
                presenter.saveMovieFlag(false)
            }
            "tv_channels" -> {
                filterMenu.isVisible = false
                channelsTab.select()
            }
            else -> { moviesTab.select() }
        }
    }



    override fun handleBack(): Boolean {
        // Back becomes a tab change. With backstack [movies, series], lastIndex is 1 and the entry
        // below the top is "movies", so moviesTab is selected and tabListener pops the child
        // router to the tag Utils gives for that position. True means the key was consumed. A
        // single entry, or an unknown tag below the top, goes to the parent handling.
        return if(tabRouter.backstack.lastIndex > 0) {
            when (tabRouter.backstack[tabRouter.backstack.lastIndex - 1].tag()) {
                "movies" -> {
                    moviesTab.select()
                    presenter.saveMovieFlag(true)
                    filterMenu.isVisible = true
                    return true
                }
                "series" -> {
                    serialsTab.select()
                    presenter.saveMovieFlag(false)
                    filterMenu.isVisible = true
                    return true
                }
                "tv_channels" -> {
                    channelsTab.select()
                    filterMenu.isVisible = false
                    return true
                }
                else -> super.handleBack()
            }
        } else {
            super.handleBack()
        }
    }



    private val tabListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {
            // popToTag returns false when no entry has that tag. Only then are the flag or the
            // filter item adjusted.
            if (!tabRouter.popToTag(Utils.getTagWithCatalogTabPosition(tab?.position ?: 0))) {
                when(tab?.position) {
                    0 -> presenter.saveMovieFlag(true)
                    1 -> presenter.saveMovieFlag(false)
                    2 -> filterMenu.isVisible = false
                }
            }
        }
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Pops back to an existing entry for this tab instead of pushing a duplicate, and
            // otherwise pushes a new tagged controller.
            if (!tabRouter.popToTag(Utils.getTagWithCatalogTabPosition(tab?.position ?: 0))) {

                val catalogContentRouterTransaction = when(tab?.position) {

                    0 -> {
                        selectedTagId = R.id.tabFilm
                        presenter.saveMovieFlag(true)
                        filterMenu.isVisible = true
                        RouterTransaction.with(MoviesController()).popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler()).tag("movies")
                    }

                    1 -> {
                        selectedTagId = R.id.tabSerial
                        presenter.saveMovieFlag(false)
                        filterMenu.isVisible = true
                        RouterTransaction.with(SeriesListController()).popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler()).tag("series")
                    }

                    // Channels have no filter, so selectedTagId keeps its last films or series
                    // value.
                    2 -> {
                        filterMenu.isVisible = false
                        RouterTransaction.with(TvChannelsController()).popChangeHandler(HorizontalChangeHandler()).pushChangeHandler(HorizontalChangeHandler()).tag("tv_channels")
                    }

                    else -> RouterTransaction.with(MoviesController()).tag("movies")

                }

                tabRouter.pushController(catalogContentRouterTransaction)
            } else {
                // Position 2 maps to R.id.tabFilm here, but the filter item is hidden for it.
                selectedTagId = if (tab?.position == 1) R.id.tabSerial else R.id.tabFilm

                // The flag follows the entry now on top, so a "tv_channels" top sets it to false.
                when(tabRouter.backstack.last().tag()) {
                    "movies" -> presenter.saveMovieFlag(true)
                    else -> presenter.saveMovieFlag(false)
                }

                filterMenu.isVisible = tab?.position != 2


            }
        }
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }


    /**
     * Only the filter item is consumed. FiltersController goes on this controller's own router,
     * not the child one, so it covers the whole catalog. Its target is the parent controller, and
     * its transaction tag follows selectedTagId, with the default tag for any other id.
     */
    private val toolbarMenuListener = Toolbar.OnMenuItemClickListener {
        when(it.itemId) {
            R.id.actionFilter -> {
                when(selectedTagId) {
                    R.id.tabFilm -> {
                        router.pushController(RouterTransaction.with(FiltersController(2194, selectedTagId).apply { targetController = this@CatalogController.parentController }).popChangeHandler(FadeChangeHandler()).pushChangeHandler(FadeChangeHandler()).tag("MoviesFilterControllers"))
                    }
                    R.id.tabSerial -> {
                        router.pushController(RouterTransaction.with(FiltersController(2194, selectedTagId).apply { targetController = this@CatalogController.parentController }).popChangeHandler(FadeChangeHandler()).pushChangeHandler(FadeChangeHandler()).tag("SeriesFilterControllers"))
                    }
                    else -> {
                        router.pushController(RouterTransaction.with(FiltersController(2194, selectedTagId).apply { targetController = this@CatalogController.parentController }).popChangeHandler(FadeChangeHandler()).pushChangeHandler(FadeChangeHandler()).tag("ControllerTransaction_default"))
                    }
                }
                true
            }
            else -> false
        }
    }


}
