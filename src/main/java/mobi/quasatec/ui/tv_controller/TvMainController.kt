/*
 * Hosts the main TV screen. It has a toolbar RadioGroup of tabs and a child router that shows the
 * tab content. Tab changes go to TvRadioGroupListener, and onCreateView checks the movies tab
 * first. Back presses look at the child router's backstack and check the tab that matches the
 * previous entry's tag. Every time the activity resumes, a coroutine asks the presenter whether an
 * update is available and, if so, pushes an update dialog tagged "update". A positive answer in
 * that dialog pushes TvSplashController. onDestroy cancels the most recent update check.
 */
package mobi.quasatec.ui.tv_controller

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.ui.base.BaseMvpFragment
import app.di.DaggerAppComponent
import app.update.dialog.DialogContainerController
import com.bluelinelabs.conductor.Controller.RetainViewMode
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.changehandler.SimpleSwapChangeHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobi.quasatec.Application
import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter
import kotlinx.coroutines.GlobalScope
import app.tv.TvRadioGroupListener
import app.tvcontroller.TvConnectionErrorFragment
import app.view.TvMainView

class TvMainController : BaseMvpFragment(), TvMainView {

    @InjectPresenter
    lateinit var presenter: TvMainPresenter

    lateinit var mToolbarRadioGroup: RadioGroup

    /**
     * The child router is bound to tabControllerContent in onCreateView. handleBack reads its
     * backstack, so the view has to be created before back presses arrive.
     */
    lateinit var mainRouter: Router

    /**
     * Holds the coroutine started by the most recent onActivityResumed, so that onDestroy can
     * cancel it.
     */
    private var updateCheckJob: Job? = null

    init {
        retainViewMode = RetainViewMode.RETAIN_DETACH
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_main, container, false)
        mainRouter = getChildRouter(view.findViewById(R.id.tabControllerContent), "tagCatalogRouter")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        mToolbarRadioGroup = view.findViewById(R.id.toolbarRadioGroup)
        // The listener is set before the first check so that checking the movies tab also reaches
        // the listener.
        mToolbarRadioGroup.setOnCheckedChangeListener(TvRadioGroupListener(this))
        mToolbarRadioGroup.check(R.id.moviesButton)

        return view
    }

    override fun initDependencies() {
        val uiComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvMainPresenter(
            uiComponent.zonaApi.get()
        )
    }

    override fun showConnectionError() {
        // Unlike TvChannelsController, this pushes the error screen on this controller's own
        // router, not on the parent's.
        router.apply {
            val controller = TvConnectionErrorFragment(876489)
            controller.targetController = this@TvMainController
            val transaction = RouterTransaction.with(controller)
            transaction.pushChangeHandler(FadeChangeHandler(1000L))
            transaction.popChangeHandler(FadeChangeHandler())
            pushController(transaction)
        }
    }

    override fun openCatalog() {

    }

    override fun showErrorCode(message: Int) {
        // message is a string resource id, resolved through this controller's resources.
        Toast.makeText(activity, resources?.getString(message), Toast.LENGTH_SHORT).show()
    }

    override fun handleBack(): Boolean {
        val backstack = mainRouter.backstack
        // At least two entries are needed. For example, with three entries the tag of index 1 is
        // read. A matching tag checks that tab and returns true. A single entry or an unknown tag
        // falls through to the default back handling.
        if (backstack.size - 1 > 0) {
            // select the tab of the previous screen in the backstack
            when(mainRouter.backstack[backstack.size - 2].tag()) {
                "tv_channels" -> {
                    mToolbarRadioGroup.check(R.id.channelsButton)
                    return true
                }
                "movies" -> {
                    mToolbarRadioGroup.check(R.id.moviesButton)
                    return true
                }
                "series" -> {
                    mToolbarRadioGroup.check(R.id.serialsButton)
                    return true
                }
                "search" -> {
                    mToolbarRadioGroup.check(R.id.searchButton)
                    return true
                }
                "recommendations" -> {
                    mToolbarRadioGroup.check(R.id.recommendationsButton)
                    return true
                }
                "profile" -> {
                    mToolbarRadioGroup.check(R.id.profileButton)
                    return true
                }
            }
        }
        return super.handleBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // a positive update answer restarts from the splash screen
            DialogContainerController.REQUEST_CODE -> {

                data?.run {
                    // Only an explicit true under UPDATE_ANSWER_BUNDLE restarts. Missing data,
                    // missing extras or false do nothing.
                    if (data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false) == true){
                        router.pushController(RouterTransaction.with(TvSplashController(true)))
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The update check is cancelled before the superclass tears the controller down.
        updateCheckJob?.cancel()
        super.onDestroy()
    }

    override fun onActivityResumed(activity: Activity) {
        // The coroutine runs on the main dispatcher, so the router calls inside it run on the UI
        // thread.
        updateCheckJob = GlobalScope.launch(Dispatchers.Main) {
            if (presenter.isUpdateAvailable()) {
                // The tag check stops a second update dialog from being stacked when the activity
                // resumes while one is already shown.
                if (this@TvMainController.router.getControllerWithTag("update") == null) {
                    val controller = DialogContainerController()
                    // Making this controller the target sends the dialog's result to
                    // onActivityResult under DialogContainerController.REQUEST_CODE.
                    controller.targetController = this@TvMainController
                    // SimpleSwapChangeHandler(false) does not remove the view underneath on push,
                    // so the main screen stays visible behind the dialog.
                    this@TvMainController.router.pushController(RouterTransaction.with(controller)
                        .apply { this.tag("update") }
                        .apply { this.pushChangeHandler(SimpleSwapChangeHandler(false)) })
                }
            }
        }
    }
}
