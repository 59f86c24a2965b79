/*
 * Hosts the main screen, where taps on a bottom navigation bar drive a child Conductor router that
 * stacks the catalog, search, recommendations and profile controllers under tags. onCreateView
 * builds the views and the router, and it must run before handleBack, openCatalog or
 * onActivityResult use them. Back presses are turned into navigation selections so the bar and the
 * stack stay in step. Activity results push filter results or a splash screen, and an update check
 * started on each resume can push an update dialog.
 */
package mobi.quasatec.ui.controller

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseMvpFragment
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.update.dialog.DialogContainerController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.data.model.SearchFilter
import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import mobi.quasatec.ui.MainActivity
import mobi.quasatec.ui.controller.catalog.CatalogController
import mobi.quasatec.ui.controller.filters.FiltersResultController
import mobil.zona.R
import moxy.presenter.InjectPresenter
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import com.bluelinelabs.conductor.Controller.RetainViewMode
import mobi.quasatec.ui.controller.profile.ProfileController
import mobi.quasatec.ui.controller.recommendations.RecommendationsController
import mobi.quasatec.ui.controller.search.SearchController
import app.view.TvMainView

class MainController : BaseMvpFragment(), TvMainView {

    @InjectPresenter
    lateinit var presenter: TvMainPresenter
    /**
     * Set in onCreateView. Tab switches, back presses and filter results all go through this
     * router, so those paths assume the view already exists.
     */
    lateinit var childRouter: Router
    lateinit var bottomNavigation: BottomNavigationView
    lateinit var mainControllerContent: ChangeHandlerFrameLayout

    /**
     * Holds the job from the latest resume so onDestroy can cancel it. Each resume replaces the
     * reference.
     */
    private var updateCheckJob: Job? = null

    init {
        // The inflated layout, the bar's state and the child router's container are kept when
        // another controller is pushed over this one.
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    override fun initDependencies() {
        presenter = TvMainPresenter(
            Application.requireComponent().zonaApi()
        )
    }

    override fun showConnectionError() = Unit

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_controller_main, container, false)
        mainControllerContent = view.findViewById(R.id.mainControllerContent)
        bottomNavigation = view.findViewById(R.id.bottomNavigationView)
        bottomNavigation.itemIconTintList = null
        // Conductor returns the same router for this container and tag when the view is recreated,
        // so an existing backstack is kept.
        childRouter = getChildRouter(mainControllerContent, "tagMainChildRouter")

        // Only an empty router gets a catalog root. When a backstack has been restored, this step
        // is skipped so the user's place is kept.
        if (!childRouter.hasRootController()) {
            childRouter.setRoot(RouterTransaction.with(CatalogController()).tag("catalog"))
        }
        bottomNavigation.setOnNavigationItemSelectedListener { mItem ->
            when (mItem.itemId) {
                R.id.menu_item_catalog -> {
                    // popToTag returns false when no controller with that tag is on the stack. In
                    // that case the catalog becomes the root through setRoot, which clears every
                    // other screen, while the other tabs push on top.
                    if (!childRouter.popToTag("catalog")) {
                        val catalogFragment = CatalogController()
                        childRouter.setRoot(
                            RouterTransaction.with(catalogFragment)
                                .pushChangeHandler(HorizontalChangeHandler())
                                .tag("catalog")
                        )
                    }
                    true
                }
                R.id.menu_item_search -> {
                    // If a search screen is already on the stack, the router pops back to it and
                    // drops everything above it. Otherwise a new one is pushed over the current
                    // stack, so tabs pile up in the order they were first opened.
                    if (!childRouter.popToTag("search")) {
                        val searchFragment = SearchController()
                        childRouter.pushController(
                            RouterTransaction.with(searchFragment)
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler())
                                .tag("search")
                        )
                    }
                    true
                }
                R.id.menu_item_recommendation -> {
                    if (!childRouter.popToTag("recommendations")) {
                        val recommendationsFragment = RecommendationsController()
                        childRouter.pushController(
                            RouterTransaction.with(recommendationsFragment)
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler())
                                .tag("recommendations")
                        )
                    }
                    true
                }
                R.id.menu_item_profile -> {
                    if (!childRouter.popToTag("profile")) {
                        val profileFragment = ProfileController()
                        childRouter.pushController(
                            RouterTransaction.with(profileFragment)
                                .pushChangeHandler(HorizontalChangeHandler())
                                .popChangeHandler(HorizontalChangeHandler())
                                .tag("profile")
                        )
                    }
                    true
                }
                else -> false
            }
        }
        return view
    }

    override fun openCatalog() {
        // Replaces the whole child stack with a fresh catalog.
        childRouter.setRoot(RouterTransaction.with(CatalogController()).tag("catalog"))
    }

    override fun showErrorCode(index: Int) {
    }

    /**
     * Maps back onto tab selection and relies on the listener above to pop the child router to the
     * chosen tag. With two entries the catalog tab is selected, which pops back to the root.
     */
    override fun handleBack(): Boolean {
        return when {
            childRouter.backstack.size == 2 -> {
                bottomNavigation.selectedItemId = R.id.menu_item_catalog
                true
            }
            // With three or four entries, the entry just below the top picks the tab. For example,
            // with [catalog, search, profile] it reads index 1, "search", and selecting search
            // pops to it, which leaves [catalog, search]. Any other tag, or any other stack size,
            // goes to the base handling.
            childRouter.backstackSize == 3 || childRouter.backstackSize == 4 -> {
                when (childRouter.backstack[childRouter.backstackSize - 2].tag()) {
                    "search" -> {
                        bottomNavigation.selectedItemId = R.id.menu_item_search
                        true
                    }
                    "profile" -> {
                        bottomNavigation.selectedItemId = R.id.menu_item_profile
                        true
                    }
                    "recommendations" -> {
                        bottomNavigation.selectedItemId = R.id.menu_item_recommendation
                        true
                    }
                    else -> {
                        super.handleBack()
                    }
                }
            }
            else -> {
                super.handleBack()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            DialogContainerController.REQUEST_CODE -> {
                // Pushes a splash screen on the outer router only when the extras carry the answer
                // flag set to true. A missing flag reads as false.
                if (data != null && data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false) == true) {
                    router.pushController(RouterTransaction.with(SplashController(true)))
                }
            }
            // For request 2194, the extras hold a SearchFilter and an int screen type. The result
            // screen is pushed onto the child router, above the current tab.
            2194 -> {
                if (data != null) {
                    val filterResult: SearchFilter = data.extras?.getSerializable("FILTER_RESULT_NAME") as SearchFilter
                    val screenType = data.extras?.getInt("FILTER_RESULT_NAME_ID")

                    childRouter.pushController(
                        RouterTransaction.with(
                            FiltersResultController(filterResult, screenType!!)
                        )
                    )
                }
            }
        }
    }

    override fun onAttach(view: View) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER

        // When a deep link is pending, the child stack is reset to the catalog through the
        // presenter's view state, which Moxy forwards to openCatalog.
        if (MainActivity.deepLink != null) {
            presenter.viewState.openCatalog()
        }
        super.onAttach(view)
    }

    override fun onDestroy() {
        // Stops an update check that is still running, so it cannot push a dialog once this
        // controller is destroyed.
        updateCheckJob?.cancel()
        super.onDestroy()
    }

    override fun onActivityResumed(activity: Activity) {
        // Runs on the main dispatcher because the result leads to router calls. The check is
        // skipped when a controller with the splash tag is already on the outer router, so
        // repeated resumes do not stack dialogs.
        updateCheckJob = GlobalScope.launch(Dispatchers.Main) {
            if (presenter.isUpdateAvailable() && router.getControllerWithTag(SPLASH_CONTROLLER_TAG) == null) {
                val hostActivity = this@MainController.activity
                // The screen counts as vertical when height >= width, so a 1080 by 2340 window
                // counts and a 2340 by 1080 window does not. API 30 and later read the current
                // window metrics, and older versions read the default display. If there is no
                // activity, both sides fall back to 0, and 0 >= 0 counts as vertical.
                val isScreenVertical: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val metrics = hostActivity?.windowManager?.currentWindowMetrics
                    (metrics?.bounds?.height() ?: 0) >= (metrics?.bounds?.width() ?: 0)
                } else {
                    val display = hostActivity?.windowManager?.defaultDisplay
                    (display?.height ?: 0) >= (display?.width ?: 0)
                }
                if (isScreenVertical) {
                    // The swap handler is told not to remove the views underneath, so this screen
                    // stays visible behind the dialog. The tag is the one the check above looks
                    // for.
                    router.pushController(
                        RouterTransaction.with(DialogContainerController().apply { targetController = this@MainController })
                            .pushChangeHandler(SimpleSwapChangeHandler(false))
                            .tag(SPLASH_CONTROLLER_TAG)
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Tag shared by the update dialog push and the duplicate check.
         */
        private const val SPLASH_CONTROLLER_TAG = "SPLASH_CONTROLLER_TAG"
    }
}
