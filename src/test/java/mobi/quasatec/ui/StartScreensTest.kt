package mobi.quasatec.ui

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import activity.BaseActivity
import app.ui.actions.ConnectionErrorController
import app.update.dialog.DialogContainerController
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.google.android.material.tabs.TabLayout
import mobi.quasatec.Application
import mobi.quasatec.ui.controller.MainController
import mobi.quasatec.ui.controller.SplashController
import mobi.quasatec.ui.controller.movie_details.MovieDetailsController
import mobi.quasatec.ui.tv_controller.TvMainController
import mobil.zona.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** Starts the app as a user does: MainActivity, then TvActivity when MainActivity hands on to it. */
abstract class AppStart : ScreenTest() {
    private val launched = mutableListOf<ActivityController<out Activity>>()
    protected lateinit var app: BaseActivity

    protected val router: Router get() = (app as? MainActivity)?.router ?: (app as TvActivity).router
    protected val current: Controller get() = router.backstack.last().controller

    protected fun launch(intent: Intent? = null): BaseActivity {
        app = Robolectric.buildActivity(MainActivity::class.java, intent).also { launched += it }.setup().get()
        shadowOf(app).nextStartedActivity?.let { next ->
            app = Robolectric.buildActivity(TvActivity::class.java, next).also { launched += it }.setup().get()
        }
        return app
    }

    /** The deep link lives on in the activities' companions, as in one app process: it goes with them. */
    @After
    fun closeActivities() {
        launched.reversed().forEach { it.pause().stop().destroy() }
        MainActivity.deepLink = null
        TvActivity.deepLinkMovieId = null
    }

    protected fun tap(id: Int) {
        app.findViewById<View>(id).performClick()
        idle()
    }

    protected fun screenTexts() = texts(app.window.decorView)
}

/** Both starts from MainActivity against the stub server, which offers an update (version 107). */
@RunWith(RobolectricTestRunner::class)
class StartScreensTest : AppStart() {

    private fun titles(serial: Boolean) = server.titles().filter { it["serial"].asBoolean == serial }
        .sortedByDescending { it["popularity"].asInt }.map { it["name"].asString }

    private fun declineTheUpdate() {
        assertTrue(waitFor { current is DialogContainerController })
        tap(R.id.cancel_text_btn)
        assertTrue(waitFor { router.backstackSize == 1 && (current is MainController || current is TvMainController) })
    }

    @Test
    fun phoneStartLoadsTheAppDataAndDecliningTheUpdateReachesTheCatalog() {
        launch()
        declineTheUpdate()

        assertTrue(waitFor { screenTexts().containsAll(titles(serial = false).take(2)) })
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { it.msg == "app open: MainActivity" })
        val appData = Application.requireComponent().appDataManager()
        assertEquals(listOf("Популярные", "По рейтингу", "Новые"), appData.sorting.map { it.name })
        assertTrue(app.getSharedPreferences("is_imported_v3", 0).getBoolean("is_imported_v3", false))
    }

    @Test
    fun deepLinkOpensItsMovieOverTheCatalog() {
        val link = server.titles().first()["link"].asString
        launch(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        declineTheUpdate()

        val tabs = (current as MainController).childRouter
        assertTrue(waitFor { tabs.backstack.last().controller is MovieDetailsController })
        assertTrue(waitFor { server.titles().first()["name"].asString in screenTexts() })
    }

    @Test
    @Config(qualifiers = "television")
    fun tvDeviceReachesTheTvMainScreenWhoseBackReturnsToTheTabBefore() {
        launch()
        assertTrue(app is TvActivity)
        declineTheUpdate()
        assertTrue(waitFor { screenTexts().containsAll(titles(serial = false).take(2)) })

        tap(R.id.serialsButton)
        assertTrue(waitFor { titles(serial = true).first() in screenTexts() })
        tap(R.id.channelsButton)
        assertTrue(waitFor { server.channels().first()["name"].asString in screenTexts() })

        val tabs = (current as TvMainController).mainRouter
        app.onBackPressed()
        idle()
        assertEquals("series", tabs.backstack.last().tag())
        assertTrue(app.findViewById<RadioButton>(R.id.serialsButton).isChecked)
        app.onBackPressed()
        idle()
        assertEquals(listOf("movies"), tabs.backstack.map { it.tag() })
    }

    @Test
    fun storedChoiceWinsOverTheDevice() {
        val choice = RuntimeEnvironment.getApplication().getSharedPreferences("application_type", Context.MODE_PRIVATE)
        choice.edit().putString("application_type", "tv_version").commit()
        val link = server.titles().first()["link"].asString
        assertTrue(launch(Intent(Intent.ACTION_VIEW, Uri.parse(link))) is TvActivity)
        assertEquals(link, TvActivity.deepLinkMovieId)

        RuntimeEnvironment.setQualifiers("+television")
        choice.edit().putString("application_type", "phone_version").commit()
        assertTrue(launch() is MainActivity)
        assertTrue(current is SplashController)
    }

    @Test
    fun acceptingTheUpdateDownloadsTheApkAndOpensTheInstaller() {
        launch()
        assertTrue(waitFor { current is DialogContainerController })
        tap(R.id.update_text_btn)

        // The storage permission is asked for; the system's answer comes back through the activity.
        val ask = shadowOf(app).nextStartedActivityForResult
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.intent.action)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE)
        shadowOf(app).receiveResult(ask.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(WRITE_EXTERNAL_STORAGE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))

        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertTrue(waitFor { downloads.requestCount == 1 })
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(Uri.parse(server.url + "files/zona-update.apk"), request.uri)
        assertEquals(View.VISIBLE, app.findViewById<View>(R.id.horizontalProgressBar).visibility)

        // The broadcast goes to the splash's receiver directly.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        val completed = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(completed).first().onReceive(app, completed)
        val installer = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertEquals("content://mobi.quasatec.provider/downloads/Zona.apk", installer.data.toString())
        assertTrue(waitFor { current is MainController })
    }

    /** With the permissions given beforehand, accepting the update starts its download at once. */
    private fun acceptTheUpdateAndFailItsDownload() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        launch()
        assertTrue(waitFor { current is DialogContainerController })
        tap(R.id.update_text_btn)
        val downloads = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertTrue(waitFor { downloads.requestCount == 1 })
        shadowOf(downloads.getRequest(0)).status = DownloadManager.STATUS_FAILED
        val failed = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(failed).first().onReceive(app, failed)
    }

    @Test
    fun aFailedUpdateDownloadGoesOnToTheCatalog() {
        acceptTheUpdateAndFailItsDownload()
        assertTrue(waitFor { current is MainController })
    }

    @Test
    @Config(qualifiers = "television")
    fun aFailedUpdateDownloadGoesOnToTheTvMainScreen() {
        acceptTheUpdateAndFailItsDownload()
        assertTrue(waitFor { current is TvMainController })
    }

    @Test
    @Config(qualifiers = "xxxhdpi")
    fun aPhoneOfTheHighestDensityStaysOnThePhoneScreens() {
        assertTrue(launch() is MainActivity)
        assertTrue(current is SplashController)
    }

    @Test
    fun bottomBarTabsKeepTheirStacksAndBackPopsWithinThemThenLeaves() {
        launch()
        declineTheUpdate()
        app.findViewById<TabLayout>(R.id.tvTabLayout).getTabAt(1)!!.select()
        assertTrue(waitFor { titles(serial = true).first() in screenTexts() })

        tap(R.id.menu_item_search)
        tap(R.id.menu_item_recommendation)
        val tabs = (current as MainController).childRouter
        assertEquals(listOf("catalog", "search", "recommendations"), tabs.backstack.map { it.tag() })

        app.onBackPressed()
        idle()
        assertEquals(listOf("catalog", "search"), tabs.backstack.map { it.tag() })
        app.onBackPressed()
        idle()
        // The catalog comes back on the series tab that it was left on.
        assertEquals(listOf("catalog"), tabs.backstack.map { it.tag() })
        assertTrue(waitFor { titles(serial = true).first() in screenTexts() })
        app.onBackPressed()
        assertTrue(waitFor { titles(serial = false).first() in screenTexts() })
        app.onBackPressed()
        assertTrue(app.isFinishing)
    }

    @Test
    fun withTheServerDownTheConnectionErrorShowsAndRetryGoesOnOnceItIsBack() {
        stopServer()
        launch()
        assertTrue(waitFor { current is ConnectionErrorController })
        assertTrue(app.getString(R.string.connection_error_title) in screenTexts())

        startServer()
        tap(R.id.try_to_connect_text_view)
        declineTheUpdate()
        assertTrue(current is MainController)
    }
}
