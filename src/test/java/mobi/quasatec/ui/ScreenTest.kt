package mobi.quasatec.ui

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bluelinelabs.conductor.ChangeHandlerFrameLayout
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import kotlinx.coroutines.runBlocking
import mobi.quasatec.Application
import mobil.zona.R
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.api.StubApiServer
import java.time.Duration

/** Hosts screens as the app's activities do: a Conductor router on a full-screen container. */
class HostActivity : AppCompatActivity() {
    lateinit var router: Router

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        val container = ChangeHandlerFrameLayout(this)
        setContentView(container)
        router = Conductor.attachRouter(this, container, savedInstanceState)
    }

    override fun onBackPressed() {
        if (!router.handleBack()) super.onBackPressed()
    }
}

/**
 * A screen test: the stub API server on a free loopback port, the app's component built against it,
 * and a host activity whose router the screen under test is pushed on.
 */
abstract class ScreenTest {
    protected var server: StubApiServer = StubApiServer().start()
    protected lateinit var activity: HostActivity
    private var host: ActivityController<HostActivity>? = null

    init {
        System.setProperty("zona.api.url", server.url)
        // the stream sites are served by the stub too
        System.setProperty("zona.filmix.hosts", server.url.trimEnd('/'))
        System.setProperty("zona.hdrezka.hosts", server.url.trimEnd('/'))
        Application.setComponent(null)
        Application.getOrCreateComponent(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopScreenAndServer() {
        host?.pause()?.stop()?.destroy()
        server.stop()
    }

    /** Stops the stub server; [startServer] brings it back on the same port. */
    protected fun stopServer() = server.stop()

    protected fun startServer() {
        server = StubApiServer(port = server.url.substringAfterLast(':').trimEnd('/').toInt()).start()
    }

    /** Starts the host activity with [controller] as its root screen and waits for the first load. */
    protected fun show(controller: Controller): HostActivity {
        host = Robolectric.buildActivity(HostActivity::class.java).setup()
        activity = host!!.get()
        activity.router.setRoot(RouterTransaction.with(controller))
        idle()
        return activity
    }

    /** What the splash stores before any catalog screen: the filters' genres, countries and sortings. */
    protected fun storeMetadata() = Application.requireComponent().run { appDataManager().storeData(runBlocking { zonaApi().getAppData() }) }

    /** Runs the main looper for [millis], letting background loads land. */
    protected fun idle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
    }

    /** Runs the main looper until [done] holds, for ten seconds at most. */
    protected fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) idle(40)
        return done()
    }

    /** The controller on top of the activity's router. */
    protected val top: Controller get() = activity.router.backstack.last().controller

    protected fun <T : View> view(id: Int): T = activity.findViewById(id)

    protected fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** The texts of the visible text views on the screen, in layout order. */
    protected fun texts(root: View = activity.window.decorView): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }
}
