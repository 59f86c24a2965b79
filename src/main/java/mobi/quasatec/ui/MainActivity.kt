/*
 * Decides at launch whether this device gets the phone interface or is handed off to TvActivity,
 * then hosts the phone screens in a Conductor router. onCreate stores the intent's data URI in the
 * shared deepLink and reads a saved "application_type" preference. It then either forwards to
 * TvActivity, passing the link as an extra, or calls initRouter to show the phone UI. Back presses
 * reach the router before the activity, and onNewIntent refreshes deepLink for an instance that is
 * already running.
 */
package mobi.quasatec.ui

import android.app.UiModeManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import com.yandex.metrica.YandexMetrica
import activity.BaseActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.Application
import mobi.quasatec.ui.controller.SplashController

class MainActivity : BaseActivity() {

    companion object {
        /**
         * Companion field, so it is shared by every instance; it is set to null whenever the
         * incoming intent has no data.
         */
        var deepLink: String? = null
    }

    /**
     * Assigned only in initRouter, and both TV branches of onCreate return before that call.
     */
    lateinit var router: Router

    /**
     * The component is created before the layout is inflated. setRoot runs only when no root was
     * restored from savedInstanceState, so after recreation the saved back stack is kept instead
     * of a new splash.
     */
    fun initRouter(savedInstanceState: Bundle?) {
        Application.getOrCreateComponent(application)
        setContentView(mobil.zona.R.layout.activity_main)
        val container = findViewById<ViewGroup>(mobil.zona.R.id.activityContainer)
        router = Conductor.attachRouter(this, container, savedInstanceState)
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(SplashController()).apply { tag("SPLASH_CONTROLLER_TAG") })
        }
    }

    /**
     * The router pops its own stack first, and the activity's default back handling runs only when
     * the router has nothing left.
     */
    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deepLink = intent.data?.toString()

        // Reported only on a fresh start, because after recreation savedInstanceState is non-null.
        if (savedInstanceState == null) {
            YandexMetrica.reportAppOpen(this)
        }

        // "phone_version" skips device detection and "tv_version" forces TV; null or any other
        // value falls through to detection.
        val applicationType = getSharedPreferences(
            "application_type",
            Context.MODE_PRIVATE
        ).getString(
            "application_type",
            null
        )
        if (applicationType != "phone_version"
        ) {
            if (applicationType == "tv_version") {
                // finish() removes this activity from the back stack, and return keeps initRouter
                // from running.
                finish()
                val intent = Intent(this, TvActivity::class.java)
                intent.putExtra("TV_KEY_MOVIE_ID_FROM_DEEP_LINK", deepLink)
                startActivity(intent)
                return
            } else {
                val uiManager = getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                // Anything that does not look like a phone gets the TV interface
                val isPhone = resources.getBoolean(mobil.zona.R.bool.isPhone) &&
                        resources.displayMetrics.densityDpi != DisplayMetrics.DENSITY_TV &&
                        uiManager.currentModeType != Configuration.UI_MODE_TYPE_TELEVISION

                // Any one failing check sends the user to TV, e.g. an isPhone resource of true
                // with a television UI mode type.
                if (!isPhone) {
                    finish()
                    val intent = Intent(this, TvActivity::class.java)
                    intent.putExtra("TV_KEY_MOVIE_ID_FROM_DEEP_LINK", deepLink)
                    startActivity(intent)
                    return
                }
            }
        }
        initRouter(savedInstanceState)

    }

    /**
     * Only deepLink and analytics are updated here; the router and the current screen are left
     * unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        deepLink = intent?.data?.toString()
        intent?.let {
            YandexMetrica.reportAppOpen(it)
        }
    }
}
