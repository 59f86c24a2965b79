package mobi.quasatec.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.bluelinelabs.conductor.Router
import mobi.quasatec.ui.controller.SplashController
import mobi.quasatec.ui.tv_controller.TvSplashController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/**
 * The README's start commands (not a test: surefire's default includes leave it out). Starts the app
 * from MainActivity against the stub server, lets the splash pass and shows the screen, then clicks
 * each view whose id name is in -Dzona.clicks (comma-separated) and shows the screen again. Showing
 * prints the visible texts and writes target/screens/<start>-<n>.png.
 *   mvn -B -ntp -o test -Dtest='StartRunner#phone' -Dzona.clicks=cancel_text_btn,menu_item_search
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner : AppStart() {

    @Test
    fun phone() = run("phone")

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun tv() = run("tv")

    private fun run(start: String) {
        launch()
        waitFor { current !is SplashController && current !is TvSplashController }
        settle()
        show(start, 0, "start")
        val clicks = System.getProperty("zona.clicks", "").split(",").map { it.trim() }.filter { it.isNotEmpty() }
        clicks.forEachIndexed { i, name ->
            val view = app.findViewById<View>(app.resources.getIdentifier(name, "id", app.packageName))
            if (view == null) println("no view with id $name on the screen") else touch(view)
            settle()
            show(start, i + 1, name)
        }
    }

    /** Lets the screen load: until its texts hold for a second and a half, ten seconds at most. */
    private fun settle() {
        val end = System.currentTimeMillis() + 10_000
        do {
            val before = screenTexts()
            idle(1500)
        } while (screenTexts() != before && System.currentTimeMillis() < end)
    }

    /**
     * A tap at the view's centre, as a finger gives it, once it is scrolled into sight: a view that takes
     * no clicks hands the tap to its parents.
     */
    private fun touch(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        idle(300)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            app.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
    }

    private fun show(start: String, n: Int, after: String) {
        val root = app.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screens/$start-$n.png").apply { parentFile.mkdirs() }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("\n== $start, after $after: ${app.javaClass.simpleName} > ${screens(router)}")
        println("   texts: ${screenTexts()}")
        println("   screenshot: $png")
    }

    /** The router's screens, bottom to top, each with its child routers' screens in brackets. */
    private fun screens(router: Router): String = router.backstack.joinToString(" > ") { entry ->
        entry.controller.javaClass.simpleName +
            entry.controller.childRouters.filter { it.hasRootController() }.joinToString("") { "[" + screens(it) + "]" }
    }
}
