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
import d.v
import app.di.DaggerAppComponent
import app.update.dialog.DialogContainerController
import j2.l_2
import j2.m_2
import k2.b_2
import k2.d_2
import mobi.quasatec.Application
import mobi.quasatec.mvp.presenter.tv_presenter.TvMainPresenter
import mobil.zona.R
import moxy.presenter.InjectPresenter
import o8.b1_2
import app.tv.TvRadioGroupListener
import app.tvcontroller.TvConnectionErrorFragment
import app.view.TvMainView

/**
 * Main TV screen. A toolbar radio group selects the tab, and mainRouter hosts the tab content.
 */
class TvMainController : BaseMvpFragment(), TvMainView {

    @InjectPresenter
    lateinit var presenter: TvMainPresenter

    lateinit var mToolbarRadioGroup: RadioGroup

    lateinit var mainRouter: l_2

    init {
        N2(2)
    }

    override fun A2(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.view_tv_controller_main, container, false)
        mainRouter = q2(view.findViewById(R.id.tabControllerContent), "tagCatalogRouter")
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        mToolbarRadioGroup = view.findViewById(R.id.toolbarRadioGroup)
        // The listener is set before check, so the initial selection of moviesButton also reaches
        // it.
        mToolbarRadioGroup.setOnCheckedChangeListener(TvRadioGroupListener(this))
        mToolbarRadioGroup.check(R.id.moviesButton)

        return view
    }

    /**
     * The component must be a DaggerAppComponent, or the cast throws.
     */
    override fun initDependencies() {
        val uiComponent = Application.requireComponent() as DaggerAppComponent
        presenter = TvMainPresenter(
            uiComponent.zonaApi.get()
        )
    }

    override fun showRefreshScreen() {
        k?.apply {
            val controller = TvConnectionErrorFragment(876489)
            controller.O2(this@TvMainController)
            val transaction = m_2.with(controller)
            transaction.d(b_2(1000L))
            transaction.b(b_2())
            E(transaction)
        }
    }

    override fun onEmpty() {

    }

    override fun showMessageRes(message: Int) {
        Toast.makeText(n2(), t2()?.getString(message), Toast.LENGTH_SHORT).show()
    }

    override fun v2(): Boolean {
        val backstack = mainRouter.c()
        // This needs at least two entries. Index size − 2 is the screen under the top one; with
        // three entries that is index 1.
        if (backstack.size - 1 > 0) {
            // select the tab of the previous screen in the backstack
            when(mainRouter.c()[backstack.size - 2].b) {
                "tv_channels" -> {
                    mToolbarRadioGroup.check(R.id.channelsButton)
                    // Returning true consumes the back press once the tab is switched.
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
        // With one entry or fewer, or with a tag not listed above, the default handling runs.
        return super.v2()
    }

    override fun w2(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // a positive update answer restarts from the splash screen
            32948 -> {

                data?.run {
                    // Only an explicit true restarts. A missing key reads as false.
                    if (data.extras?.getBoolean("UPDATE_ANSWER_BUNDLE", false)!!){
                        k.E(m_2.with(TvSplashController(true)))
                    }
                }
            }
        }
    }

    override fun x2(activity: Activity) {
        b1_2.b.v(t8.m_2.a) {
            if (presenter.isUpdateAvailable()) {
                // A dialog is pushed only when the "update" lookup returns null. The new
                // transaction uses the same tag, so repeated calls do not stack dialogs.
                if (this@TvMainController.k.f("update") == null) {
                    val controller = DialogContainerController()
                    controller.O2(this@TvMainController)
                    this@TvMainController.k.E(m_2.with(controller)
                        .apply { this.e("update") }
                        .apply { this.d(d_2(false)) })
                }
            }
        }
    }
}
