/*
 * Hosts the TV interface in a full-screen Conductor router. It takes a movie id from the
 * "TV_KEY_MOVIE_ID_FROM_DEEP_LINK" extra and stores it in the shared deepLinkMovieId. The activity
 * starts on TvSplashController, and a later intent with extras resets the root to
 * TvMainController.
 */
package mobi.quasatec.ui

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.yandex.metrica.YandexMetrica
import activity.BaseActivity
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import mobi.quasatec.Application
import mobi.quasatec.ui.tv_controller.TvMainController
import mobi.quasatec.ui.tv_controller.TvSplashController

class TvActivity : BaseActivity() {

    lateinit var router: Router

    override fun onBackPressed() {
        if (!router.handleBack()) {
            super.onBackPressed()
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The component and the extra are both handled before super.onCreate runs.
        Application.getOrCreateComponent(application)
        intent.extras?.let {
            // Becomes null when the extras lack the key; if there are no extras at all, the
            // previous value is kept.
            deepLinkMovieId = it.getString("TV_KEY_MOVIE_ID_FROM_DEEP_LINK")
        }
        super.onCreate(savedInstanceState)
        setContentView(mobil.zona.R.layout.activity_tv)

        if (savedInstanceState == null) {
            YandexMetrica.reportAppOpen(this)
        }

        val container = findViewById<ViewGroup>(mobil.zona.R.id.tvActivityContainer)
        router = Conductor.attachRouter(this, container, savedInstanceState)
        // Only on a fresh start; a restored back stack is kept.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(TvSplashController()))
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Any intent with extras, with or without a movie id, replaces the whole stack with
        // TvMainController, and analytics fire only when an id is present.
        intent?.extras?.let {
            deepLinkMovieId = it.getString("TV_KEY_MOVIE_ID_FROM_DEEP_LINK")
            if (deepLinkMovieId != null) {
                intent?.let {
                    YandexMetrica.reportAppOpen(it)
                }
            }
            router.setRoot(RouterTransaction.with(TvMainController()));
        }
    }

    @TargetApi(19)
    override fun onResume() {
        super.onResume()
        // Applied on every resume, so full screen is requested again whenever the activity returns
        // to the foreground.
        if (Build.VERSION.SDK_INT >= 19) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            actionBar?.hide()
        }
    }

    companion object {
        /**
         * Companion field that outlives any single activity instance; it is written in onCreate
         * and onNewIntent.
         */
        var deepLinkMovieId: String? = null
    }
}
